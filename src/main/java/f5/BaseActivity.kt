package f5

import android.view.LayoutInflater

/** Binding activity base of the local player: listeners, observers, data. */
abstract class BaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
