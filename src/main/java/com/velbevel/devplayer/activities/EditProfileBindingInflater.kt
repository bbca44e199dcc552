/*
 * Inflates the profile form layout and builds an EditProfileBinding from its views by hand.
 * Required views are looked up one by one in nested checks, and each lookup is preceded by storing
 * its id in missingId. A failed check therefore drops out to a NullPointerException that names the
 * first absent view. Optional views end up in the binding as nullable fields, and a few are only
 * probed and discarded.
 */
package com.velbevel.devplayer.activities

import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import views.ViewFinder as ViewLookup
import app.userform.EditProfileBinding
import app.userform.IncludedButtonBinding
import com.google.android.material.textfield.TextInputLayout
import com.play66.tean.R

/**
 * Binding inflater for [EditProfileBinding].
 */
object EditProfileBindingInflater : (LayoutInflater) -> EditProfileBinding {
    override fun invoke(inflater: LayoutInflater): EditProfileBinding {
        val view = inflater.inflate(R.layout.activity_nigol, null, false)
        // Required order: buttonVpn, etName, etP1, etP2, etP3, includedButton, ivAppLogo,
        // layoutP2, tvHelp.
        var missingId = R.id.buttonVpn
        val buttonVpn = ViewLookup.findChildViewById(view, R.id.buttonVpn) as Button?
        if (buttonVpn != null) {
            missingId = R.id.etName
            val etName = ViewLookup.findChildViewById(view, R.id.etName) as EditText?
            if (etName != null) {
                missingId = R.id.etP1
                val etP1 = ViewLookup.findChildViewById(view, R.id.etP1) as EditText?
                if (etP1 != null) {
                    missingId = R.id.etP2
                    val etP2 = ViewLookup.findChildViewById(view, R.id.etP2) as EditText?
                    if (etP2 != null) {
                        missingId = R.id.etP3
                        val etP3 = ViewLookup.findChildViewById(view, R.id.etP3) as EditText?
                        if (etP3 != null) {
                            missingId = R.id.includedButton
                            val includedButtonView = ViewLookup.findChildViewById(view, R.id.includedButton)
                            if (includedButtonView != null) {
                                // The included button row gets its own IncludedButtonBinding,
                                // through which the activity reaches buttonPositive and
                                // buttonNegative.
                                val includedButton = IncludedButtonBinding.bind(includedButtonView)
                                // Optional views, only some are kept in the binding
                                ViewLookup.findChildViewById(view, R.id.inputLayoutName)
                                // inputLayoutP1 and inputLayoutP3 are passed on even when absent;
                                // the activity reaches them through safe calls.
                                val inputLayoutP1 =
                                    ViewLookup.findChildViewById(view, R.id.inputLayoutP1) as TextInputLayout?
                                ViewLookup.findChildViewById(view, R.id.inputLayoutP2)
                                val inputLayoutP3 =
                                    ViewLookup.findChildViewById(view, R.id.inputLayoutP3) as TextInputLayout?
                                missingId = R.id.ivAppLogo
                                // ivAppLogo must exist for the binding to be built, but its view
                                // is not stored.
                                if (ViewLookup.findChildViewById(view, R.id.ivAppLogo) != null) {
                                    // ivEyes is optional, and its lookup does not change
                                    // missingId.
                                    val ivEyes = ViewLookup.findChildViewById(view, R.id.ivEyes) as ImageView?
                                    missingId = R.id.layoutP2
                                    val layoutP2 = ViewLookup.findChildViewById(view, R.id.layoutP2) as RelativeLayout?
                                    if (layoutP2 != null) {
                                        // textUrl is optional and kept; tv_appname is optional and
                                        // discarded after lookup.
                                        val textUrl = ViewLookup.findChildViewById(view, R.id.textUrl) as TextView?
                                        ViewLookup.findChildViewById(view, R.id.tv_appname)
                                        missingId = R.id.tvHelp
                                        // tvHelp is required like ivAppLogo and likewise not
                                        // stored; tv_welcome_text is only probed.
                                        if (ViewLookup.findChildViewById(view, R.id.tvHelp) != null) {
                                            ViewLookup.findChildViewById(view, R.id.tv_welcome_text)
                                            // The cast assumes the layout's top element is a
                                            // ScrollView; any other type throws ClassCastException
                                            // rather than the missing-view error.
                                            return EditProfileBinding(
                                                view as ScrollView,
                                                buttonVpn,
                                                etName,
                                                etP1,
                                                etP2,
                                                etP3,
                                                includedButton,
                                                inputLayoutP1,
                                                inputLayoutP3,
                                                ivEyes,
                                                layoutP2,
                                                textUrl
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
        // missingId holds the last required id set before a check failed; for example, it is
        // R.id.layoutP2 when every view up to ivAppLogo was found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
