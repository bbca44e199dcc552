/*
 * Inflates the theme layout and builds ActivityThemeBinding by looking up each required child in a
 * fixed order inside nested null checks. The first missing view abandons the build and throws an
 * error that names it. ThemeActivity passes this object to BaseActivity as its binding factory.
 */
package com.velbevel.devplayer.activities

import views.ViewFinder
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.play66.tean.R
import app.userform.ActivityThemeBinding
import app.userform.AppBarBinding

/**
 * As a singleton implementing the function type (LayoutInflater) -> ActivityThemeBinding, it can
 * be passed wherever such a function is expected.
 */
object ThemeBindingInflater : (LayoutInflater) -> ActivityThemeBinding {
    override fun invoke(inflater: LayoutInflater): ActivityThemeBinding {
        // The view is inflated with no parent and attachToRoot false, so the caller decides where
        // the root is attached.
        val view = inflater.inflate(R.layout.activity_theme, null, false)
        // Optional view, looked up but not kept by the binding
        ViewFinder.findChildViewById<ConstraintLayout>(view, R.id.adGroup)
        // id is set to each required view just before its lookup, so a null result falls through
        // to the throw with id naming that view. For example, if radioTheme3 is absent, id is
        // R.id.radioTheme3 when the error is built.
        var id = R.id.includeAppBar
        val appBar = ViewFinder.findChildViewById<View>(view, R.id.includeAppBar)
        if (appBar != null) {
            val includeAppBar = AppBarBinding.bind(appBar)
            id = R.id.radioGroup
            val radioGroup = ViewFinder.findChildViewById<RadioGroup>(view, R.id.radioGroup)
            if (radioGroup != null) {
                id = R.id.radioTheme1
                val radioTheme1 = ViewFinder.findChildViewById<RadioButton>(view, R.id.radioTheme1)
                if (radioTheme1 != null) {
                    id = R.id.radioTheme2
                    val radioTheme2 = ViewFinder.findChildViewById<RadioButton>(view, R.id.radioTheme2)
                    if (radioTheme2 != null) {
                        id = R.id.radioTheme3
                        val radioTheme3 = ViewFinder.findChildViewById<RadioButton>(view, R.id.radioTheme3)
                        if (radioTheme3 != null) {
                            id = R.id.radioTheme4
                            val radioTheme4 = ViewFinder.findChildViewById<RadioButton>(view, R.id.radioTheme4)
                            if (radioTheme4 != null) {
                                id = R.id.radioTheme5
                                val radioTheme5 = ViewFinder.findChildViewById<RadioButton>(view, R.id.radioTheme5)
                                if (radioTheme5 != null) {
                                    id = R.id.rlAds
                                    val rlAds = ViewFinder.findChildViewById<RelativeLayout>(view, R.id.rlAds)
                                    if (rlAds != null) {
                                        // rlAds2 gets no null check and no id update, so the
                                        // binding may receive null here, and its absence never
                                        // raises the error.
                                        val rlAds2 = ViewFinder.findChildViewById<RelativeLayout>(view, R.id.rlAds2)
                                        return ActivityThemeBinding(
                                            view, includeAppBar, radioGroup, radioTheme1, radioTheme2,
                                            radioTheme3, radioTheme4, radioTheme5, rlAds, rlAds2
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. getResourceName gives a
        // "package:type/entry" name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
