package base

import android.view.LayoutInflater

/** Binding activity base of the screens driven by one ViewModel: views, then observers. */
abstract class BaseViewModelActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
