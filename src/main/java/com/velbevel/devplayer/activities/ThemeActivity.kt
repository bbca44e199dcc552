/*
 * Shows a theme picker with five radio buttons, checking the one that matches the stored theme
 * number. Checked changes go to ThemeCheckedChangeListener, and every button gets a
 * FocusScaleListener. initView first wires the back arrow, then the stored selection, then the
 * listeners, title, ads and initial focus on radioTheme5.
 */
package com.velbevel.devplayer.activities

import com.play66.tean.R
import app.userform.ActivityThemeBinding
import utils.FocusScaleListener
import base.BaseActivity
import tools.ThemeCheckedChangeListener
import prefs.PreferenceStore
import extensions.ViewExtensions

class ThemeActivity : BaseActivity<ActivityThemeBinding>(
    ThemeBindingInflater
) {
    override fun observeData() {
    }

    override fun initData() {
    }

    override fun initView() {
        init()
        updateThemesUI()
        // The stored selection is checked before the group listener is attached, so restoring it
        // does not reach ThemeCheckedChangeListener as a user change.
        initRadioGroups()
        binding.includeAppBar.txtTitle.text = getString(R.string.app_themes)
        loadAds(binding.rlAds, binding.rlAds2)
        ViewExtensions.setupFocus(binding.radioTheme5, true)
    }

    private fun init() {
        binding.includeAppBar.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun updateThemesUI() {
        // The "themes" key defaults to 4, whether the key is absent or prefs itself is null.
        // Values 2 to 5 check the matching button, and anything else, such as 0, 1 or 9, falls to
        // radioTheme1.
        val theme = PreferenceStore.prefs?.getInt("themes", 4) ?: 4
        when (theme) {
            2 -> binding.radioTheme2.isChecked = true
            3 -> binding.radioTheme3.isChecked = true
            4 -> binding.radioTheme4.isChecked = true
            5 -> binding.radioTheme5.isChecked = true
            else -> binding.radioTheme1.isChecked = true
        }
    }

    private fun initRadioGroups() {
        binding.radioGroup.setOnCheckedChangeListener(ThemeCheckedChangeListener(this))
        // Each button gets its own listener instance built around itself, with the same 1.09f
        // factor and a null third argument.
        binding.radioTheme1.apply {
            onFocusChangeListener = FocusScaleListener(this, 1.09f, null)
        }
        binding.radioTheme2.apply {
            onFocusChangeListener = FocusScaleListener(this, 1.09f, null)
        }
        binding.radioTheme3.apply {
            onFocusChangeListener = FocusScaleListener(this, 1.09f, null)
        }
        binding.radioTheme4.apply {
            onFocusChangeListener = FocusScaleListener(this, 1.09f, null)
        }
        binding.radioTheme5.apply {
            onFocusChangeListener = FocusScaleListener(this, 1.09f, null)
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
