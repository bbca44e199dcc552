package com.velbevel.devplayer.activities

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import app.userform.UserFormBinding
import base.BaseActivity
import com.play66.tean.R
import com.velbevel.devplayer.viewmodels.LogViewModel
import utils.ProgressUtils

/**
 * Adds an Xtream Codes profile: name, username and password, tried at each address of the portal's
 * DNS list. A saved profile opens the profile list, where picking it logs in and imports.
 */
class UserLoginActivity : BaseActivity<UserFormBinding>(UserFormBinding::inflate) {

    private val viewModel: LogViewModel by viewModels()

    override fun setupViews() {
        binding.setViewModel(viewModel)
        binding.includeButton.apply {
            btnPositive.text = getString(R.string.add_user)
            btnNegative.text = getString(R.string.back)
            btnPositive.setOnClickListener { submitInput() }
            btnNegative.setOnClickListener { finish() }
        }
        binding.ivEyes.setOnClickListener {
            binding.p2Field.apply {
                transformationMethod =
                    if (transformationMethod is PasswordTransformationMethod) null
                    else PasswordTransformationMethod.getInstance()
                setSelection(text.length)
            }
        }
    }

    override fun observeViewModel() {
        viewModel.loadingVisible.observe(this) { isLoading ->
            if (isLoading) ProgressUtils.show(this) else ProgressUtils.hide()
        }
        viewModel.loginSuccess.observe(this) { isNewProfile ->
            if (isNewProfile) {
                startActivity(Intent(this, MultiUserActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
            }
        }
    }

    /** The first blank field is flagged; with all three filled the log-in starts. */
    private fun submitInput() {
        val blank = listOf(binding.nameField, binding.p1Field, binding.p2Field)
            .firstOrNull { it.text.toString().isBlank() }
        if (blank != null) {
            blank.error = getString(R.string.required)
            blank.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))
            blank.requestFocus()
            return
        }
        viewModel.login(true)
    }
}
