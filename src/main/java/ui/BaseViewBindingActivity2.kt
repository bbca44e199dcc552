package ui

import android.view.LayoutInflater

/** Binding activity base: ViewModel set-up, views, then data. */
abstract class BaseViewBindingActivity2<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
