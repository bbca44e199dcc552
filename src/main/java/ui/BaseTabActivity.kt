package ui

import android.view.LayoutInflater

/** Binding activity base of tabbed screens: views, app bar, observers. */
abstract class BaseTabActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
