package ui

import android.view.LayoutInflater

/** Binding activity base of list screens: app bar, views, observers. */
abstract class BaseListActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
