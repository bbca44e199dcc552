package base

import android.view.LayoutInflater

/** Binding activity base of the external-player list: views, listeners, observers. */
abstract class BasePlayerListActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
