package fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.ViewModelFactory

/**
 * Base of the dashboard's fragments: `by viewModels()` gets the app's ViewModelFactory, and
 * viewBinding holds the binding of the fragment's view while the view exists.
 */
open class BaseFragment : Fragment() {

    var viewBinding: Any? = null

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactory(requireActivity().application)

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
