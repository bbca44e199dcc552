package t3

import android.view.LayoutInflater

/** Binding activity base of form screens: views, observers, then the bound data. */
abstract class BaseFormActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate)
