/*
 * Edits a profile passed in the launching intent under the extra "model". The form is prefilled
 * from it, checked on save, written back into the same object and handed to SaveProfileCoroutine
 * on the view model's scope. setupViews hides the VPN button and the P3 inputs. bindData loads the
 * profile and closes the screen when none is passed, and onClick handles both cancel and save.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.tasks.SaveProfileCoroutine
import app.userform.EditProfileBinding
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.EditProfileViewModel
import com.play66.tean.R
import kotlinx.coroutines.launch
import utils.ButtonFocusListener
import app.dialog.DialogUtils
import utils.LocaleNames
import tools.PasswordToggleListener
import base.BaseFormActivity
import prefs.PreferenceStore

class EditProfileActivity : BaseFormActivity<EditProfileBinding>(EditProfileBindingInflater),
    View.OnClickListener {
    private val viewModel: EditProfileViewModel by viewModels()

    /**
     * Null until bindData reads the intent extra; if the extra is missing it stays null and the
     * screen closes.
     */
    var profile: MultiUserDBModel? = null

    var hasChanges = false

    override fun setupViews() {
        val includedButton = binding.includedButton
        includedButton.buttonNegative.text = getString(R.string.cancel)
        val saveButton = includedButton.buttonPositive
        saveButton.text = getString(R.string.save)
        val cancelButton = includedButton.buttonNegative
        cancelButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
        saveButton.setOnFocusChangeListener(ButtonFocusListener(saveButton, this, false))
        cancelButton.setOnFocusChangeListener(ButtonFocusListener(cancelButton, this, false))

        // Hide VPN and P3 options on this screen
        binding.buttonVpn.visibility = View.GONE
        binding.etName.requestFocus()
        binding.etName.isFocusableInTouchMode = true
        binding.etP3.visibility = View.GONE
        // Safe calls are needed because textUrl and inputLayoutP3 are optional in
        // EditProfileBindingInflater and may be null.
        binding.textUrl?.visibility = View.GONE
        binding.inputLayoutP3?.visibility = View.GONE
    }

    override fun setupObservers() {

    }

    override fun bindData() {
        // ivEyes is also optional in the binding, so no listener is set when the layout lacks it.
        binding.ivEyes?.setOnClickListener(PasswordToggleListener(4, this))
        setupHeader()
        profile = intent.getParcelableExtra<MultiUserDBModel>("model")

        binding.apply {
            // For this profile type the P1 and P2 inputs and their containers are hidden.
            if (profile?.type == "xtream code m3u") {
                etP1.visibility = View.GONE
                etP2.visibility = View.GONE
                inputLayoutP1?.visibility = View.GONE
                layoutP2.visibility = View.GONE
            }

            profile?.let {
                etName.setText(it.name ?: "")
                etP1.setText(it.p1 ?: "")
                etP2.setText(it.p2 ?: "")
                etP3.setText(it.p3 ?: "")
            } ?: run {
                onBackPressed()
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonNegative -> {
                onBackPressedDispatcher.onBackPressed()
            }

            R.id.buttonPositive -> {
                // When there is no network connection, a tap on save does nothing here.
                if (DialogUtils.isNetworkConnected()) {
                    val name = binding.etName.text.toString()
                    val p1 = binding.etP1.text.toString()
                    val p2 = binding.etP2.text.toString()
                    val p3 = binding.etP3.text.toString()

                    var isValid = true
                    // The trim { it <= ' ' } call drops spaces and control characters, so a field
                    // holding only blanks counts as empty. Because of the else-if chain, each tap
                    // flags only the first empty field among name, P1 and P2; P3 is never
                    // required.
                    if (name.trim { it <= ' ' }.isEmpty()) {
                        showFieldError(binding.etName)
                        isValid = false
                    } else if (p1.trim { it <= ' ' }.isEmpty()) {
                        showFieldError(binding.etP1)
                        isValid = false
                    } else if (p2.trim { it <= ' ' }.isEmpty()) {
                        showFieldError(binding.etP2)
                        isValid = false
                    }
                    if (isValid) {
                        // Edits are written into the same profile object that came from the intent
                        // before it is saved.
                        profile?.p1 = p1
                        profile?.p2 = p2
                        profile?.name = name
                        profile?.p3 = p3
                        profile?.let {
                            // The save is launched but not awaited: the OK result is set and the
                            // activity finishes right away.
                            viewModel.viewModelScope.launch(block = SaveProfileCoroutine(viewModel, it, null))
                            setResult(RESULT_OK, Intent())
                            finish()
                        }
                    }
                }
            }
        }
    }

    // Marks the field as required and draws attention to it
    fun showFieldError(editText: EditText?) {
        editText?.error = getString(R.string.required)
        // Setting the error and requesting focus tolerate null through safe calls, but the shake
        // animation needs a real view.
        if (editText != null) {
            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            editText.startAnimation(shake)
        }
        editText?.requestFocus()
        editText?.requestFocusFromTouch()
    }

    override fun onPause() {
        super.onPause()
        // Defaults to "en" when the store is null or the key is unset, and then no locale is
        // applied.
        val language = PreferenceStore.prefs?.getString("language", "en") ?: "en"
        if (!language.equals("en", ignoreCase = true)) {
            LocaleNames.applyLocale(this)
        }
    }

    companion object{
        const val ZERO: Int = 0
    }
}
