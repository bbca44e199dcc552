package com.velbevel.devplayer.activities

import android.content.Intent
import android.net.Uri
import com.velbevel.databinding.ActivityOtherAppBinding
import com.play66.tean.R
import ui.BaseActivity

class OtherAppActivity : BaseActivity<ActivityOtherAppBinding>(ActivityOtherAppBinding::inflate) {
    val zeusPackageName = "com.example.zeustvmax"
    val ndPlayerPackageName = "com.example.mediaplayer"
    val diaryPackageName = "com.example.personaldiary"


    override fun observeViewModel() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so the ads refresh after returning
        // from the store.
        loadAds(binding.rlAds, binding.rlAds2)
    }

    override fun setupAppBarTitle() {
        binding.includeAppBar.apply {
            backButton.setOnClickListener {
                // Routing through the dispatcher gives the app bar button the same back handling
                // as the system back key.
                onBackPressedDispatcher.onBackPressed()
            }
            title.text = getString(R.string.other_application)
        }
    }

    override fun setupViews() {
        binding.apply {
            tvInstallMediaPlayer.setOnClickListener {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$ndPlayerPackageName"))
                )
            }

            tvInstallDiary.setOnClickListener {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$diaryPackageName"))
                )
            }

            tvInstallXtreamPlayer.setOnClickListener {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$zeusPackageName"))
                )
            }
        }
    }
}
