/*
 * Runs the home screen, where two bottom tabs swap a FolderFragment for video or audio into the
 * container. Each onStart first calls AppUtils.isValid: on failure it opens Check123Activity and
 * finishes, otherwise showRateUsAndSetup runs. That setup does nothing until permissions are held;
 * it then hides the permission panels, shows the navigation, updates the RateUsCount counter, may
 * show a rate-us dialog, and rebuilds the tab stored in HomeTab.selected. The grant button
 * requests permission through permissionLauncher, whose result either reruns the setup or shows
 * the panels again. Orientation is reapplied on every resume and configuration change.
 */
package com.velbevel.ndplayer.activities

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.velbevel.devplayer.activities.Check123Activity
import com.play66.tean.R

import dagger.hilt.android.AndroidEntryPoint
import base.BaseActivity

import prefs.PreferenceStore

import app.folders.FolderFragment

import app.userform.ActivityMainBinding

import utils.AppUtils
import utils.ButtonFocusListener
import utils.PermissionHelper

@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    /**
     * Created as a property, so it is registered before the activity starts, as
     * registerForActivityResult requires. On a denial the navigation bar is hidden, so no tab can
     * be opened until a later grant reruns the setup.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                binding?.llPermissionRequired?.visibility = View.GONE
                binding?.llSettingPermission?.visibility = View.GONE
                showRateUsAndSetup()
            } else {
                binding?.llPermissionRequired?.visibility = View.VISIBLE
                binding?.llSettingPermission?.visibility = View.VISIBLE
                binding?.navigation?.navigation?.visibility = View.GONE
            }
        }

    /** The rate-us dialog while it is up, so that a return to this screen doesn't show another. */
    private var rateDialog: Dialog? = null

    override fun setupData(){}

    override fun setupObservers() {}

    /**
     * Each tab stores its index in HomeTab.selected, 0 for video and 1 for audio, so
     * restoreSelectedTab can rebuild the same tab on the next onStart. The "type" argument tells
     * FolderFragment which media to list.
     */
    override fun setClickListeners() {
        binding?.navigation?.videoView?.setOnClickListener {
            replaceFragment(FolderFragment().apply {
                arguments = Bundle().apply {
                    putString("type", "type_video")
                }
            })
            //highlight icon
            updateTabStyles(true, false)
            HomeTab.selected = 0

        }
        binding?.navigation?.audioView?.setOnClickListener {
            replaceFragment(FolderFragment().apply {
                arguments = Bundle().apply {
                    putString("type", "type_audio")
                }
            })
            //highlight icon
            updateTabStyles(false, true)
            HomeTab.selected = 1
        }
        binding?.buttonGrant?.setOnClickListener {
            PermissionHelper.requestPermissions(this, permissionLauncher)
        }
        // Leaves the app from the permission-settings panel instead of continuing without
        // permission.
        binding?.buttonOk?.setOnClickListener {
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppUtils.applyOrientation(newConfig.orientation,this)
    }

    /**
     * Results from the older permission API are passed to PermissionHelper together with the
     * launcher.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, this, permissionLauncher)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.applyOrientation(resources.configuration.orientation,this)
    }

    /**
     * This runs each time the screen becomes visible, so returning from another screen repeats the
     * check, the counter update and the fragment replacement.
     */
    override fun onStart() {
        super.onStart()
        if (AppUtils.isValid()){
            showRateUsAndSetup()
        }else{
            startActivity(Intent(this, Check123Activity::class.java))
            finish()
        }
    }

    /**
     * The transaction is not added to the back stack, so Back leaves the activity instead of
     * undoing a tab switch. The zero pop animations are therefore never used.
     */
    fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_to_right,
            R.anim.slide_from_right,
            0, // popEnter
            0  // popExit
        )
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    /**
     * Each flag on its own picks the icon, text colour (white when selected, accent otherwise) and
     * background for its tab. Callers pass exactly one flag as true.
     */
    fun updateTabStyles(isVideoSelected: Boolean, isAudioSelected: Boolean) {
        val colorWhite = ContextCompat.getColor(this, R.color.colorWhite)
        val colorAccent = ContextCompat.getColor(this, R.color.colorAccent)

        with(binding?.navigation!!) {
            ivVideo.setImageDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    if (isVideoSelected) R.drawable.ic_video_selected else R.drawable.ic_video_unselected
                )
            )
            ivAudio.setImageDrawable(
                ContextCompat.getDrawable(
                    this@MainActivity,
                    if (isAudioSelected) R.drawable.ic_audio_selected else R.drawable.ic_audio_unselected
                )
            )
            tvAudio.setTextColor(if (isAudioSelected) colorWhite else colorAccent)
            tvVideo.setTextColor(if (isVideoSelected) colorWhite else colorAccent)

            videoView.background = ContextCompat.getDrawable(
                this@MainActivity,
                if (isVideoSelected) R.drawable.shape_drawer_left_sold else R.drawable.shape_drawer_left
            )
            audioView.background = ContextCompat.getDrawable(
                this@MainActivity,
                if (isAudioSelected) R.drawable.shape_drawer_right_sold else R.drawable.shape_drawer_right
            )
        }
    }

   /**
    * Called from onStart and from a granted permission. Without permissions it changes nothing, so
    * the permission panels keep whatever state they had.
    */
   fun showRateUsAndSetup(){
       if (PermissionHelper.checkPermissions(this)){
           binding?.llPermissionRequired?.visibility = View.GONE
           binding?.llSettingPermission?.visibility = View.GONE
           binding?.navigation?.navigation?.visibility = View.VISIBLE
           // Rate-us dialog
           val count = PreferenceStore.preferences?.getInt("RateUsCount",0) ?: 0
           // The count is read before it is increased, so starting from 0 the first reading above
           // 80 is 81, on the 82nd call. After that, every call offers the dialog until Decline
           // resets the count. The isShowing check keeps a second dialog from being stacked on one
           // that is still open.
           if (count > 80 && rateDialog?.isShowing != true) {
               val dialog = Dialog(this).apply {
                   window?.attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
                   requestWindowFeature(Window.FEATURE_NO_TITLE)
                   setContentView(R.layout.app_rateus_alert)
                   setCanceledOnTouchOutside(false)
               }
               // The buttons are wired and the dialog is shown only when it has a window.
               if (dialog.window != null) {
                   val buttonPositive = dialog.findViewById<Button>(R.id.buttonPositive)
                   buttonPositive?.text = getString(R.string.ok)
                   buttonPositive.setOnClickListener {
                       AppUtils.setRating(this@MainActivity, dialog)
                   }

                   val buttonNegative = dialog.findViewById<Button>(R.id.buttonNegative)
                   // Declining starts the count again.
                   buttonNegative.setOnClickListener {
                       dialog.dismiss()
                       PreferenceStore.editor?.putInt("RateUsCount", 0)?.apply()
                   }

                   buttonPositive.onFocusChangeListener =
                       ButtonFocusListener(buttonPositive, this, false)

                   buttonNegative.onFocusChangeListener =
                       ButtonFocusListener(buttonNegative, this, false)

                   dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                   dialog.show()
                   rateDialog = dialog
               }
           }
           // Written whether or not the dialog appeared. A later tap on Decline overwrites this
           // value with 0.
           PreferenceStore.editor?.putInt("RateUsCount", count + 1)
           PreferenceStore.editor?.apply()
           restoreSelectedTab()
       }
    }

    /**
     * Rebuilds both the fragment and the tab styling from HomeTab.selected. Any value other than 0
     * or 1 leaves the container and tabs unchanged.
     */
    fun restoreSelectedTab() {
        when (HomeTab.selected) {
            0 -> {
                HomeTab.selected = 0
                binding?.navigation?.apply {
                    ivAudio.setImageResource(R.drawable.ic_audio_unselected)
                    ivVideo.setImageResource(R.drawable.ic_video_selected)
                }
                replaceFragment(FolderFragment().apply {
                    arguments = Bundle().apply { putString("type", "type_video") }
                })
                updateTabStyles(isVideoSelected = true, isAudioSelected = false)
            }

            1 -> {
                HomeTab.selected = 1
                binding?.navigation?.apply {
                    ivAudio.setImageResource(R.drawable.ic_audio_selected)
                    ivVideo.setImageResource(R.drawable.ic_video_unselected)
                }
                replaceFragment(FolderFragment().apply {
                    arguments = Bundle().apply { putString("type", "type_audio") }
                })
                updateTabStyles(isVideoSelected = false, isAudioSelected = true)
            }
        }
    }
}
