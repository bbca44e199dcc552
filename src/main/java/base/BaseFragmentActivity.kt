package base

import android.view.LayoutInflater

/** Binding activity base of the screens that host a fragment: views, then observers. */
abstract class BaseFragmentActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
