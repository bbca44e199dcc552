package t3

import android.view.LayoutInflater

/** Binding activity base: views, observers, then data. */
abstract class BaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
