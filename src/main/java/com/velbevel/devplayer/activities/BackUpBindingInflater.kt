/*
 * Builds ActivityBackUpBinding from the back-up layout; BackUpActivity passes this object to
 * BaseActivity as the function that creates its binding. invoke inflates the layout without a
 * parent and then looks up each required view in a fixed nested order, binding the two included
 * layouts through their own binding classes. Before each required lookup, id is set to the view
 * being sought, so when a view is missing the exception names the first absent one. The binding is
 * returned only when every required view is present, and rlAds2 is the one view allowed to be
 * absent.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbevel.databinding.ActivityBackUpBinding
import app.userform.AppBarBinding
import app.userform.IncludedButtonBinding
import com.play66.tean.R
import views.ViewFinder

object BackUpBindingInflater : (LayoutInflater) -> ActivityBackUpBinding {

    override fun invoke(inflater: LayoutInflater): ActivityBackUpBinding {
        // With a null parent and attachToRoot false, the root comes back detached, with no layout
        // params from a parent.
        val view = inflater.inflate(R.layout.activity_back_up, null, false)
        // The ad group is optional and is not kept in the binding
        val adGroup = ViewFinder.findChildView(view, R.id.adGroup) as ConstraintLayout?
        var id = R.id.btnBrowse
        // A cast to a nullable type still throws ClassCastException when a view with this ID has a
        // different type; only a missing view gives null.
        val btnBrowse = ViewFinder.findChildView(view, R.id.btnBrowse) as Button?
        if (btnBrowse != null) {
            id = R.id.checkboxExternalPlayer
            val checkboxExternalPlayer = ViewFinder.findChildView(view, R.id.checkboxExternalPlayer) as CheckBox?
            if (checkboxExternalPlayer != null) {
                id = R.id.checkboxFavorite
                val checkboxFavorite = ViewFinder.findChildView(view, R.id.checkboxFavorite) as CheckBox?
                if (checkboxFavorite != null) {
                    id = R.id.checkboxParentalControl
                    val checkboxParentalControl = ViewFinder.findChildView(view, R.id.checkboxParentalControl) as CheckBox?
                    if (checkboxParentalControl != null) {
                        id = R.id.checkboxPlaylist
                        val checkboxPlaylist = ViewFinder.findChildView(view, R.id.checkboxPlaylist) as CheckBox?
                        if (checkboxPlaylist != null) {
                            id = R.id.checkboxRecentWatch
                            val checkboxRecentWatch = ViewFinder.findChildView(view, R.id.checkboxRecentWatch) as CheckBox?
                            if (checkboxRecentWatch != null) {
                                id = R.id.checkboxSettings
                                val checkboxSettings = ViewFinder.findChildView(view, R.id.checkboxSettings) as CheckBox?
                                if (checkboxSettings != null) {
                                    id = R.id.checkboxUserProfile
                                    // checkboxUserProfile must be present for inflation to
                                    // succeed, but it is only checked and not kept, so the binding
                                    // has no field for it.
                                    if ((ViewFinder.findChildView(view, R.id.checkboxUserProfile) as CheckBox?) != null) {
                                        id = R.id.includeAppBar
                                        val appBarView = ViewFinder.findChildView(view, R.id.includeAppBar)
                                        if (appBarView != null) {
                                            // The included root is bound through AppBarBinding, so
                                            // the activity reaches the app bar's children, such as
                                            // backButton and titleText, through that binding.
                                            val includeAppBar = AppBarBinding.bind(appBarView)
                                            id = R.id.includedButton
                                            val includedButtonView = ViewFinder.findChildView(view, R.id.includedButton)
                                            if (includedButtonView != null) {
                                                val includedButton = IncludedButtonBinding.bind(includedButtonView)
                                                id = R.id.rlAds
                                                val rlAds = ViewFinder.findChildView(view, R.id.rlAds) as RelativeLayout?
                                                if (rlAds != null) {
                                                    // rlAds2 has no null check and no id update, so a
                                                    // layout without it still binds, and the field is
                                                    // null.
                                                    val rlAds2 = ViewFinder.findChildView(view, R.id.rlAds2) as RelativeLayout?
                                                    id = R.id.textTitle
                                                    val textTitle = ViewFinder.findChildView(view, R.id.textTitle) as TextView?
                                                    if (textTitle != null) {
                                                        id = R.id.tvPath
                                                        val tvPath = ViewFinder.findChildView(view, R.id.tvPath) as TextView?
                                                        if (tvPath != null) {
                                                            return ActivityBackUpBinding(
                                                                view, btnBrowse, checkboxExternalPlayer, checkboxFavorite,
                                                                checkboxParentalControl, checkboxPlaylist, checkboxRecentWatch,
                                                                checkboxSettings, includeAppBar, includedButton, rlAds, rlAds2,
                                                                textTitle, tvPath
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if checkboxPlaylist is missing, id was last set to R.id.checkboxPlaylist, and
        // getResourceName gives a name in the form package:id/checkboxPlaylist for the message.
        val resourceName = view.resources.getResourceName(id)
        // Throwing here instead of returning a partial binding makes a broken layout fail at
        // inflation rather than at first use.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
