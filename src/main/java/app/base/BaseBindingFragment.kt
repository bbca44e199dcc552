package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.bindingRoot
import fragments.BaseFragment

/**
 * Base of the fragments that show a hand-written binding: the view is the binding inflated with
 * the subclass's inflater, setup runs once the view exists (setupViews here; the subclass
 * registers its observers with observeViewModel), and clearBindingRefs runs before the binding
 * is dropped with the view.
 */
abstract class BaseBindingFragment<B : Any>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B
) : BaseFragment() {

    private var currentBinding: B? = null

    /** The binding of the fragment's view, available from onCreateView to onDestroyView. */
    val binding: B
        get() = checkNotNull(currentBinding) { "binding is read outside the fragment's view" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = inflate(inflater, container, false)
        currentBinding = newBinding
        viewBinding = newBinding
        return bindingRoot(newBinding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    override fun onDestroyView() {
        clearBindingRefs()
        super.onDestroyView()
        currentBinding = null
    }

    protected open fun setup() = setupViews()

    open fun setupViews() {}
    open fun observeViewModel() {}
    open fun clearBindingRefs() {}
}
