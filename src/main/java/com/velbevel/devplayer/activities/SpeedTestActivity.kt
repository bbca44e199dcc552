package com.velbevel.devplayer.activities

import android.view.animation.RotateAnimation
import base.BaseActivity
import base.SecondaryClickListener
import base.TestButtonClickListener
import com.play66.tean.R
import app.userform.ActivitySpeedTestBinding
import speedtest.SpeedTestRunner
import utils.ButtonFocusListener

class SpeedTestActivity : BaseActivity<ActivitySpeedTestBinding>(ActivitySpeedTestBinding::inflate) {

    private var speedTestThread: SpeedTestRunner? = null

    private var speedValue = 0f

    private var needleStartAngle: Float = 0f

    private var needleAnimation: RotateAnimation? = null

    var uniqueItems = hashSetOf<String>()

    override fun onSetupEmpty() {

    }

    override fun setupViews() {

        // This replaces the set created at declaration, so each setupViews call starts with an
        // empty set.
        uniqueItems = HashSet<String>()

        speedTestThread = SpeedTestRunner()
        speedTestThread!!.start()

        binding.includeAppBar.run {
            tvTitle.text = getString(R.string.speed_test)
            ivBack.setOnClickListener(SecondaryClickListener(10, this@SpeedTestActivity))
        }

        binding.run {
            testButton.onFocusChangeListener = ButtonFocusListener(testButton, this@SpeedTestActivity, false)
            testButton.setOnClickListener(TestButtonClickListener(0, binding, this@SpeedTestActivity))

            loadAds(rlAds, null)
        }

    }

    override fun observeViewModel() {

    }

    /**
     * toInt truncates, so 5 Mbps gives 5*6+30 = 60° and 20 Mbps gives 10*3+90 = 120°. Speeds above
     * 100 keep the needle at the end of the dial, 240°. A negative speed falls into the first
     * branch and gives a negative angle.
     */
    fun calculateNeedleAngle(speed: Double): Int {
        return when {
            speed <= 1.0 -> (speed * 30).toInt() // 0-1 Mbps mapped to 0-30°
            speed <= 10.0 -> (speed * 6).toInt() + 30 // 1-10 Mbps mapped to 36-90°
            speed <= 30.0 -> ((speed - 10) * 3 + 90).toInt() // 10-30 Mbps mapped to 90-150°
            speed <= 50.0 -> ((speed - 30) * 1.5 + 150).toInt() // 30-50 Mbps mapped to 150-180°
            speed <= 100.0 -> ((speed - 50) * 1.2 + 180).toInt() // 50-100 Mbps mapped to 180-240°
            else -> 240 // Beyond 100 Mbps the needle stays at the end of the dial
        }
    }
}
