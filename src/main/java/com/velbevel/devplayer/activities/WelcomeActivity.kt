/*
 * Starts one of three entry screens from this welcome screen and fills its ad space. The welcome
 * screen stays open under the screen it starts, so backing out of any of them returns here.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import app.userform.ActivityWelcomeBinding
import base.BaseActivity
import com.velbevel.ndplayer.activities.MainActivity

/** First screen without a profile: log in by Xtream Codes, add an M3U playlist or play local media. */
class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>(WelcomeBindingInflater) {

    override fun setupListeners() {
        binding.apply {
            tvLoginWithXtreamCodeApi.setOnClickListener {
                startActivity(Intent(this@WelcomeActivity, UserLoginActivity::class.java))
            }
            tvLoadYourPlaylistUrl.setOnClickListener {
                startActivity(Intent(this@WelcomeActivity, DaltaVexActivity::class.java))
            }
            tvLocalMedia.setOnClickListener {
                startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            }
            // ivBack may be null; in that case no back handler is set and nothing else changes.
            ivBack?.setOnClickListener { finish() }
            loadAds(rlAds, null)
        }
    }
}
