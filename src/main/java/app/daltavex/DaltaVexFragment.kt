/*
 * Runs a form screen that checks a server address, a display name and an optional guide URL, and
 * saves them as a user entry only when the address matches an entry in a comma-separated Base64
 * list. The list comes from preferences or, if none is stored, from a built-in default. Validation
 * runs in order: required address, no spaces in the address, guide URL syntax, then the list
 * match. A failure at one step skips the later steps. The view model's LiveData then shows or
 * hides the progress dialog and opens the next screen in a fresh task.
 */
package app.daltavex

import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.EditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import extensions.ViewExtensions
import prefs.PreferenceStore
import app.userform.FragmentDaltaVexBinding
import utils.ButtonFocusListener
import utils.ToastHelper
import utils.ProgressUtils
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.play66.tean.R
import java.nio.charset.StandardCharsets

class DaltaVexFragment : BaseFragment<FragmentDaltaVexBinding>(FragmentDaltaVexBinding::inflate) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val viewModel: MultiUserViewModel by viewModels()

    /**
     * Runs each time the fragment becomes visible, so the name field takes focus again and the ads
     * container is hidden again after returning from the background.
     */
    override fun onStart() {
        super.onStart()
        binding.etName.apply {
            isFocusable = true
            requestFocus()
        }
        binding.rlAds.visibility = View.GONE
    }

    override fun initData() {

    }

    override fun initViews() {
        // The guide label and field are forced visible so the optional guide URL can be entered on
        // this screen.
        ViewExtensions.updateVisibility(binding.textEpgUrl, true)
        ViewExtensions.updateVisibility(binding.etEPG, true)
        binding.includeButtons.apply {
            btnPositive.text = getString(R.string.add_user)
            btnNegative.text = getString(R.string.login)
            btnPositive.setOnClickListener {
                submitInput()
            }
            btnNegative.setOnClickListener {
                // The secondary button only closes the host activity; it saves nothing.
                requireActivity().finish()
            }
            btnPositive.onFocusChangeListener = ButtonFocusListener(btnPositive, requireContext(), false)
            btnNegative.onFocusChangeListener = ButtonFocusListener(btnNegative, requireContext(), false)
        }

    }

    override fun observeViewModel() {
        viewModel.isProgressbarShow.observe(viewLifecycleOwner, Observer {
            if (it) {
                ProgressUtils.showProgress(requireContext())
            } else {
                ProgressUtils.hideProgress()
            }
        })

        // NEW_TASK with CLEAR_TASK removes this screen from the back stack, and finish() closes
        // the current activity as well, so Back cannot return to the form.
        viewModel.openMultiUserScreen.observe(viewLifecycleOwner, Observer {
            if (it) {
                val activity = requireActivity()
                val intent = Intent(activity, MultiUserActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        })

        viewModel.openImportScreen.observe(viewLifecycleOwner, Observer {
            if (it) {
                val activity = requireActivity()
                val intent = Intent(activity, ImportM3uActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        })
    }

    /**
     * Does nothing for a null field; otherwise it plays the shake animation and moves focus,
     * including touch focus, to the field that failed.
     */
    fun shakeView(view: EditText?) {
        view?.let {
            val shake = AnimationUtils.loadAnimation(requireActivity(), R.anim.shake)
            it.startAnimation(shake)
            it.requestFocus()
            it.requestFocusFromTouch()
        }
    }

    fun submitInput() {
        val urlInput = binding.etP3.text.toString().trim()
        val nameInput = binding.etName.text.toString().trim()
        val epgInput = binding.etEPG.text.toString().trim()
        var isValid = true

        // urlInput is already trimmed, so this catches a field that is empty or holds only
        // whitespace or control characters.
        if (urlInput.trim { it <= ' ' }.isEmpty()) {
            binding.etP3.error = getString(R.string.required)
            shakeView(binding.etP3)
            isValid = false
        } else {
            when {
                // Only inner spaces can remain after trimming, so input such as "host 8080" is
                // rejected here.
                urlInput.contains(" ") -> {
                    isValid = false
                    val message = getString(R.string.remove_white_space)
                    if (message.isNotEmpty()) {
                        ToastHelper.showAppToast(3000, 3, message)
                    }
                    shakeView(binding.etP3)
                }

            }
        }

        if (isValid) {
            // An empty guide field is allowed; text that is present must pass URLUtil.isValidUrl.
            if (epgInput.isNotEmpty()) {
                if (!URLUtil.isValidUrl(epgInput)) {
                    isValid = false
                    val message = getString(R.string.url_not_valid)
                    if (message.isNotEmpty()) {
                        ToastHelper.showAppToast(3000, 3, message)
                    }
                    shakeView(binding.etEPG)
                }
            }
        }

        if (isValid) {
            // A null preference store or a missing key both give "", which selects the default
            // list below.
            var panelNds = PreferenceStore.sharedPreferences?.getString("panelNDS", "") ?: ""
            // Fall back to the built-in panel list when none is stored
            if (panelNds.isEmpty()) {
                panelNds =
                    "c3RhcnNoYXJlLm9yZzo4MDgw,c3RhcnNoYXJlLmxpdmU6ODA4MA==,d2ViaG9wLnh5ejo4MDgw,bXlzdGIubGl2ZQ==,NWd0di5vbmxpbmU="
            }

            var found = false
            for (entry in (
                    if (panelNds.isNotEmpty()) {
                        ArrayList(
                            listOf(*panelNds.split(",".toRegex()).toTypedArray())
                        )
                    } else {
                        emptyList()
                    }
                    )
            ) {
                // An entry that fails to decode becomes "", and it can never contain the non-empty
                // address, so a bad entry simply never matches.
                val decoded = try {
                    String(Base64.decode(entry, Base64.DEFAULT), StandardCharsets.UTF_8)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // The match ignores case and looks for the address anywhere inside the decoded
                // entry. An entry decoding to "abc.example:8080" therefore accepts both
                // "ABC.example:8080" and "example:8080".
                if (decoded.contains(urlInput, true)) {
                    val multiUserDBModel = MultiUserDBModel()
                    multiUserDBModel.name = nameInput
                    multiUserDBModel.p3 = if (!urlInput.startsWith("http", true)) {
                        "http://$urlInput"
                    } else {
                        urlInput
                    }
                    // The optional guide address is the one the EPG import loads.
                    PreferenceStore.editor?.putString("epg_url", epgInput)?.apply()
                    // Saves at most once per submit, because the loop stops at the first matching
                    // entry.
                    viewModel.saveMultiUser(multiUserDBModel, true, true)
                    found = true
                    break
                }
            }

            // An address that matches no entry shows a toast but does not shake or focus any
            // field.
            if (!found) {
                val message = getString(R.string.url_not_valid)
                if (message.isNotEmpty()) {
                    ToastHelper.showAppToast(3000, 3, message)
                }
            }
        }
    }
}
