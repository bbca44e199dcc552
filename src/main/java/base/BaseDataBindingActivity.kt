package base

import android.view.LayoutInflater

/** Binding activity base of the account screen: views, listeners, observers. */
abstract class BaseDataBindingActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
