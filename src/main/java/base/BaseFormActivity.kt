package base

import android.view.LayoutInflater

/** Binding activity base of form screens: views, observers, then the bound data. */
abstract class BaseFormActivity<B : Any>(inflate: (LayoutInflater) -> B) : BaseActivity<B>(inflate) {

    /** Colours the form's status and navigation bars like the other screens. */
    fun setupHeader() = setupActivity()
}
