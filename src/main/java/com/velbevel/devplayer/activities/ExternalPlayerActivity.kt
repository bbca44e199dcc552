/*
 * Passes a stream URL from the launching intent to an installed external player and then closes
 * itself. The player_type extra picks the branch: "mx" tries MX Player Pro and then the free
 * edition, and "vlc" tries VLC. Any other value goes to PlayerHelper.showPlayerError(). When the
 * chosen player cannot be started, a non-cancelable install dialog appears and the activity stays
 * open. videoUri is set once in onCreate and both launch branches read it.
 */
package com.velbevel.devplayer.activities

import adapters.ExternalPlayerAdapter
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.play66.tean.R
import ui.CancelClickListener
import ui.InstallClickListener
import ui.MxCancelClickListener
import ui.MxInstallClickListener

class ExternalPlayerActivity : AppCompatActivity(), ExternalPlayerAdapter.ExternalPlayerAdapterListener {

    /**
     * Stays null until onCreate finds a non-empty url extra, and each launch branch runs only
     * after that.
     */
    var videoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or empty player_type extra falls back to "mx", so MX is the default player.
        val playerType = intent?.getStringExtra("player_type")
            ?.takeIf { it.isNotEmpty() } ?: "mx"
        val streamUrl = intent?.extras?.getString("url")

        // With no URL the activity finishes at once, but the fullscreen flags at the end of
        // onCreate are still set before it returns.
        if (streamUrl.isNullOrEmpty()) {
            finish()
        } else {
            videoUri = Uri.parse(streamUrl)

            when (playerType) {
                "mx" -> {
                    try {
                        // Prefer MX Player Pro, fall back to the free edition.
                        var proInstalled = true
                        // Pro is detected only by getPackageInfo throwing NameNotFoundException,
                        // and any other outcome counts as installed.
                        try {
                            packageManager.getPackageInfo(
                                "com.mxtech.videoplayer.pro",
                                PackageManager.GET_ACTIVITIES
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            proInstalled = false
                        }

                        // Pro is launched by explicit class and package, while the free edition
                        // gets the same data and HLS type but no setPackage. finish() comes after
                        // startActivity, so an ActivityNotFoundException skips it and leads to the
                        // dialog below.
                        if (proInstalled) {
                            startActivity(Intent().apply {
                                setClassName(
                                    "com.mxtech.videoplayer.pro",
                                    "com.mxtech.videoplayer.pro.ActivityScreen"
                                )
                                putExtra("package", packageName)
                                setDataAndType(videoUri, "application/x-mpegURL")
                                setPackage("com.mxtech.videoplayer.pro")
                            })
                            finish()
                        } else {
                            startActivity(Intent().apply {
                                setClassName(
                                    "com.mxtech.videoplayer.ad",
                                    "com.mxtech.videoplayer.ad.ActivityScreen"
                                )
                                putExtra("package", packageName)
                                setDataAndType(videoUri, "application/x-mpegURL")
                            })
                            finish()
                        }
                    } catch (e: ActivityNotFoundException) {
                        // Reached when either MX launch throws ActivityNotFoundException, for
                        // example when the free edition is missing too. The Mx listeners then
                        // handle install or cancel.
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.media_player))
                            .setMessage(getString(R.string.alert_mx_player))
                            .setPositiveButton(
                                getString(R.string.install_it),
                                MxInstallClickListener(this@ExternalPlayerActivity)
                            )
                            .setNegativeButton(
                                getString(R.string.cancel),
                                MxCancelClickListener(this@ExternalPlayerActivity)
                            )
                            .setCancelable(false)
                            .create()
                            .show()
                    }
                }

                "vlc" -> {
                    // Uses the same package check as MX. Here an absent package goes straight to
                    // the install dialog without trying a launch.
                    var vlcInstalled = true
                    try {
                        packageManager.getPackageInfo("org.videolan.vlc", PackageManager.GET_ACTIVITIES)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        vlcInstalled = false
                    }

                    if (vlcInstalled) {
                        try {
                            val vlcIntent = Intent(Intent.ACTION_VIEW).apply {
                                setPackage("org.videolan.vlc")
                                // videoUri is non-null here because this branch only runs after
                                // the URL was parsed. Normalizing lowercases the scheme and MIME
                                // type before the intent is matched.
                                setDataAndTypeAndNormalize(videoUri!!, "video/*")
                            }

                            @Suppress("DEPRECATION")
                            startActivityForResult(vlcIntent, 42)
                            // The fade transition is set after startActivityForResult and before
                            // finish(), so it covers the switch to VLC.
                            @Suppress("DEPRECATION")
                            overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
                            finish()
                        } catch (e: ActivityNotFoundException) {
                            // The VLC package exists, but no activity in it accepted this
                            // ACTION_VIEW intent.
                            showInstallDialog()
                        }
                    } else {
                        showInstallDialog()
                    }
                }

                else -> PlayerHelper.showPlayerError()
            }
        }

        // Hide system UI for full-screen playback feel.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Shared by both VLC failure paths. The dialog is not cancelable, so only the install or
     * cancel listener dismisses it.
     */
    fun showInstallDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.media_player))
            .setMessage(getString(R.string.alert_vlc_player))
            .setPositiveButton(
                getString(R.string.install_it),
                InstallClickListener(this@ExternalPlayerActivity, 0)
            )
            .setNegativeButton(
                getString(R.string.cancel),
                CancelClickListener(0, this@ExternalPlayerActivity)
            )
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Required by ExternalPlayerAdapterListener, and selections are ignored here.
     */
    override fun onSelectionChanged(selectedCode: String?, selectedName: String?) {}
}
