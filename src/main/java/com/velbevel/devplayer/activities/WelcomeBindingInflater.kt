/*
 * Inflates the welcome layout and builds ActivityWelcomeBinding from its root and six children.
 * Lookups run in a fixed order inside nested null checks, and the first missing required view ends
 * in an error naming it. ivAppLogo and ivImage must exist but are not kept, while ivBack and text
 * may be absent.
 */
package com.velbevel.devplayer.activities

import views.ViewFinder
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.play66.tean.R
import app.userform.ActivityWelcomeBinding

object WelcomeBindingInflater : (LayoutInflater) -> ActivityWelcomeBinding {
    override fun invoke(inflater: LayoutInflater): ActivityWelcomeBinding {
        val view = inflater.inflate(R.layout.activity_welcome, null, false)
        // id always names the required view being looked up, so the throw below reports the first
        // one that was null.
        var id = R.id.buttonVpn
        val buttonVpn = ViewFinder.findChildViewById<Button>(view, R.id.buttonVpn)
        if (buttonVpn != null) {
            id = R.id.ivAppLogo
            // The logo must exist for the build to continue, but its reference is discarded.
            if (ViewFinder.findChildViewById<ImageView>(view, R.id.ivAppLogo) != null) {
                // ivBack is neither null-checked nor tracked in id, so the binding may receive
                // null here.
                val ivBack = ViewFinder.findChildViewById<ImageView>(view, R.id.ivBack)
                id = R.id.ivImage
                // ivImage is required in the same way as the logo and is likewise not kept.
                if (ViewFinder.findChildViewById<ImageView>(view, R.id.ivImage) != null) {
                    id = R.id.rlAds
                    val rlAds = ViewFinder.findChildViewById<RelativeLayout>(view, R.id.rlAds)
                    if (rlAds != null) {
                        // Optional view, looked up but not kept by the binding
                        ViewFinder.findChildViewById<TextView>(view, R.id.text)
                        id = R.id.tvLoadYourPlaylistUrl
                        val tvLoadYourPlaylistUrl = ViewFinder.findChildViewById<Button>(view, R.id.tvLoadYourPlaylistUrl)
                        if (tvLoadYourPlaylistUrl != null) {
                            id = R.id.tvLocalMedia
                            val tvLocalMedia = ViewFinder.findChildViewById<Button>(view, R.id.tvLocalMedia)
                            if (tvLocalMedia != null) {
                                id = R.id.tvLoginWithXtreamCodeApi
                                val tvLoginWithXtreamCodeApi =
                                    ViewFinder.findChildViewById<Button>(view, R.id.tvLoginWithXtreamCodeApi)
                                if (tvLoginWithXtreamCodeApi != null) {
                                    return ActivityWelcomeBinding(
                                        view, buttonVpn, ivBack, rlAds, tvLoadYourPlaylistUrl,
                                        tvLocalMedia, tvLoginWithXtreamCodeApi
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tvLocalMedia is absent, id is R.id.tvLocalMedia and the message names
        // that entry.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
