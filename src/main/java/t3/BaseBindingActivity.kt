package t3

import android.view.LayoutInflater

/** Binding activity base: views, observers, then the bound data. */
abstract class BaseBindingActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
