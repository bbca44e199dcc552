/*
 * Keeps a generic binding only while the dialog's view exists. It also gives subclasses a default
 * ViewModelFactory built from the activity's application. Subclasses pass their inflate function
 * and override the three hooks.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import base.ViewModelFactory
import base.bindingRoot

/**
 * Base of the dialog fragments that show a hand-written binding: once the view exists it runs
 * setupListeners, observeViewModel and loadCategories.
 */
abstract class BaseBindingDialogFragment<B : Any>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B
) : DialogFragment() {

    /**
     * Null before onCreateView and after onDestroyView.
     */
    private var currentBinding: B? = null

    /**
     * Throws IllegalStateException when read while no view exists, for example from a callback
     * that arrives after the view is destroyed.
     */
    val binding: B
        get() = checkNotNull(currentBinding) { "binding is read outside the dialog's view" }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactory(requireActivity().application)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = inflate(inflater, container, false)
        currentBinding = newBinding
        // The returned view is what bindingRoot gives for the new binding.
        return bindingRoot(newBinding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set first, then observers, then data is loaded, so results can reach views
        // that are already wired.
        setupListeners()
        observeViewModel()
        loadCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the old views be collected. Any binding read after this
        // throws.
        currentBinding = null
    }

    open fun setupListeners() {}
    open fun observeViewModel() {}
    open fun loadCategories() {}
}
