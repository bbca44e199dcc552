/*
 * Lets the user pick the app language from thirteen fixed codes, shown as radio buttons built at
 * run time. loadData reads the stored "language" preference, adds one button per code with the
 * matching one pre-checked, and only then hands the codes array to the group's check listener.
 * Back returns to DashboardActivity when fromDashboard is true and otherwise behaves as usual.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import app.userform.ActivityAppLanguageBinding
import com.play66.tean.R
import prefs.PreferenceStore
import ui.BaseActivity
import ui.LanguageCheckListener
import ui.PrimaryClickListener
import utils.FocusScaleListener
import utils.LocaleNames

class AppLanguageActivity : BaseActivity<ActivityAppLanguageBinding>(
    { inflater ->
        ActivityAppLanguageBinding.inflate(inflater)
    }
) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var fromDashboard: Boolean = false

    override fun onBackPressed() {
        if (fromDashboard) {
            // Finishing after starting the dashboard keeps this screen from staying beneath it.
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        loadAds(binding.rlAds, binding.rlAds2)
    }

    override fun setupViews() {}

    override fun onDataReady() {}


    override fun loadData() {
        // Each button's id is its index in this array, and the same array goes to
        // LanguageCheckListener, so reordering or inserting codes changes which id stands for
        // which code.
        val languageCodes = arrayOf(
            "en","ar","fr","fi","de","el","it","pl","pt","ro","es","sv","tr"
        )

        // Falls back to "en" when the value is missing or PreferenceStore.prefs is null; a stored
        // code not in the list leaves every button unchecked.
        val selectedCode = PreferenceStore.prefs?.getString("language", "en") ?: "en"

        for (i in languageCodes.indices) {
            val code = languageCodes[i]

            val languageName = LocaleNames.displayName(code)

            val rbLang = RadioButton(this).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                text = languageName
                // Ids run 0 to 12, e.g. "fr" at index 2 gets id 2.
                this.id = i
                params.setMargins(20, 0, 0, 0)
                layoutParams = params
                setTextColor(ContextCompat.getColor(this@AppLanguageActivity, R.color.white))
                buttonDrawable = ContextCompat.getDrawable(
                    this@AppLanguageActivity,
                    R.drawable.radio_selector
                )
                setPadding(50, 10, 20, 20)
                textSize = 20f
                // The group has no listener yet, so this initial check does not trigger a language
                // change.
                isChecked = (code == selectedCode)

                // Focus animation
                setOnFocusChangeListener(
                    FocusScaleListener(this, 1.09f, this@AppLanguageActivity)
                )
            }

            binding.radioGroupLanguage.addView(rbLang)
        }

        // normal option selected listener
        binding.radioGroupLanguage.setOnCheckedChangeListener(
            LanguageCheckListener(this,languageCodes)
        )

        // Header setup
        binding.includeAppBar.apply {
            backButton.setOnClickListener(PrimaryClickListener(2,this@AppLanguageActivity))
            textTitle.text = getString(R.string.app_language)
        }
    }


}
