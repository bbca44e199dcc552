/*
 * Runs either a backup or a restore of favorites, playlists, recent-watch history,
 * external-player, parental-control and settings data, with the mode chosen by the intent action
 * and the work handed to BackUpViewModel. setupFromIntent picks the mode and starting path and
 * checks permission, setupListeners wires the buttons, and observeViewModel reacts to the view
 * model's loading, completion and readiness signals. startBackUpOrRestore copies the checkbox
 * states into the selection fields; backup mode then calls runBackUpOrRestore directly, while
 * restore mode calls restoreFromSelection first. runBackUpOrRestore also runs whenever
 * operationReady emits, and it reads the mode and selection fields, so they must be current before
 * it runs.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import base.BackClickListener
import base.BackClickListener2
import base.BaseActivity
import base.PermissionResultCallback
import base.PrimaryClickListener
import base.QuaternaryClickListener
import base.PermissionSettingsClickListener
import callbacks.CreateDocumentCallback
import com.velbevel.databinding.ActivityBackUpBinding
import com.velbevel.devplayer.viewmodels.BackUpViewModel
import com.play66.tean.R
import java.io.File
import kotlinx.coroutines.launch
import tasks.backUp
import tasks.restoreFromPath
import tasks.restoreFromSelection
import utils.AppInfo
import utils.ButtonFocusListener
import app.dialog.DialogUtils
import utils.FileUtils
import utils.ToastHelper
import utils.PermissionHelper
import utils.ProgressUtils

class BackUpActivity : BaseActivity<ActivityBackUpBinding>(BackUpBindingInflater) {

    /**
     * Passed to both backUp and restoreFromPath; nothing in this class assigns it, so it stays
     * null unless it is set from outside.
     */
    var selectedUri: Uri? = null
    /**
     * True for backup and false for restore; it stays true when the intent action is neither
     * "BackUp" nor "restore".
     */
    var backUpMode = true
    /**
     * The six selection flags start true, and startBackUpOrRestore overwrites them from the
     * checkboxes before each run that it starts.
     */
    var isFavoriteSelected = true
    var isPlaylistSelected = true
    var isRecentWatchSelected = true
    var isParentalControlSelected = true
    var isExternalPlayerSelected = true
    var isSettingsSelected = true

    /**
     * Empty until setupFromIntent fills it; a restore with an empty path stops with a toast.
     */
    var selectedPath: String = ""

    val viewModel: BackUpViewModel by viewModels()

    /**
     * Pairs CreateDocumentCallback (code 1) with StartActivityForResult. The document picker in
     * openFilePicker is started through this launcher.
     */
    val	createDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CreateDocumentCallback(1, this)
    )

    /**
     * Registered during construction because the Activity Result API requires registration before
     * the activity is started; its results go to PermissionResultCallback.
     */
    val	permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PermissionResultCallback(this)
    )

    /**
     * Each listener gets a numeric code along with this activity; the app bar back button and
     * btnBrowse both use code 4, but through different listener classes.
     */
    override fun setupListeners() {
        binding.apply {
            includeAppBar.backButton.setOnClickListener(PrimaryClickListener(4, this@BackUpActivity))
            includedButton.btnBack.text=getString(R.string.back)
            includedButton.btnAction.setOnClickListener(BackClickListener2(2, this@BackUpActivity))
            includedButton.btnBack.setOnClickListener(QuaternaryClickListener(3, this@BackUpActivity))
            includedButton.btnAction.onFocusChangeListener = ButtonFocusListener(includedButton.btnAction, this@BackUpActivity,false)
            includedButton.btnBack.onFocusChangeListener = ButtonFocusListener(includedButton.btnBack, this@BackUpActivity,false)
            btnBrowse.onFocusChangeListener = ButtonFocusListener(btnBrowse,this@BackUpActivity,false)
            btnBrowse.setOnClickListener(BackClickListener(4, this@BackUpActivity))
        }
    }

    override fun observeViewModel() {

        // Every completion hides the progress UI, but only a completed restore returns RESULT_OK
        // and closes the screen; a finished backup leaves the activity open.
        viewModel.isCompleted.observe(this) { completed ->
            ProgressUtils.hide()
            if (!backUpMode) {
                if (completed) {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }

        // Controls the same progress UI that runBackUpOrRestore shows directly before launching
        // work.
        viewModel.isLoading.observe(this) { loading ->
            if (loading) {
                ProgressUtils.show(this)
            } else {
                ProgressUtils.hide()
            }
        }

        // Each emission starts the operation, whatever the emitted value, using the mode and
        // selection fields as they are at that moment.
        viewModel.operationReady.observe(this) {
            runBackUpOrRestore()
        }


    }

    /**
     * Android calls this only for changes the activity handles itself; turning to landscape
     * recreates the activity, which reruns its setup, while portrait changes keep the current
     * views.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This method only handles request code 200; any other code is passed to the base class
        // and nothing more.
        if (requestCode == 200) {
            // An empty grantResults array, which Android delivers when a request is interrupted,
            // counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(
                    "BackUpActivity",
                    "Permission granted"
                )
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && permissions.isNotEmpty() && !shouldShowRequestPermissionRationale(permissions[0])) {
                // Reached when the permission is denied and no rationale should be shown, as after
                // the user chose not to be asked again; the dialog's OK button goes to
                // PermissionSettingsClickListener with code 6, and the other button only dismisses
                // it.
                try {
                    val dialog = DialogUtils.createDialog(this, R.layout.confirmation_dialog)
                    dialog.setCanceledOnTouchOutside(false)
                    val tvDesc = dialog.findViewById<TextView>(R.id.tvDescription)
                    val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
                    tvTitle?.text = getString(R.string.permission)
                    tvDesc?.text = getString(R.string.permission_required)
                    // The !! throws if the layout lacks this button; the catch below absorbs that,
                    // and no dialog appears.
                    val btnYes = dialog.findViewById<Button>(R.id.btn_yes)!!
                    btnYes.text = getString(R.string.ok)
                    btnYes.setOnClickListener(PermissionSettingsClickListener(6,this,dialog))
                    val btnNo = dialog.findViewById<Button>(R.id.btn_no)!!
                    btnNo.setOnClickListener{ dialog.dismiss() }
                    btnYes.onFocusChangeListener = ButtonFocusListener(btnYes, this,false)
                    btnNo.onFocusChangeListener = ButtonFocusListener(btnNo, this,false)
                    // Showing a dialog on a finishing activity can fail because its window is
                    // going away, so the dialog is skipped in that case.
                    if (!isFinishing) {
                        dialog.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only at creation; rlAds2 may be null because the binding
        // treats it as optional.
        loadBannerAd(binding.rlAds, binding.rlAds2)
    }


    override fun setupFromIntent() {
        binding.apply {
            // Actions are matched case-sensitively; a missing or unknown action leaves backup mode
            // with an empty path and leaves the browse button as the layout set it.
            intent?.action?.let { action ->
                when (action) {
                    "BackUp" -> {
                        backUpMode = true
                        includedButton.btnAction.text = getString(R.string.back_up)
                        includeAppBar.titleText.text = getString(R.string.back_up)
                        textTitle.text = getString(R.string.back_up)
                        selectedPath = FileUtils.getDefaultBackupPath()
                        tvPath.text = selectedPath
                        btnBrowse.visibility = View.VISIBLE
                    }

                    "restore" -> {
                        backUpMode = false
                        includedButton.btnAction.text = getString(R.string.restore)
                        includeAppBar.titleText.text = getString(R.string.restore)
                        textTitle.text = getString(R.string.restore)
                        btnBrowse.visibility = View.VISIBLE
                        selectedPath = FileUtils.getPathFromUri(null)
                        tvPath.text = selectedPath
                    }
                }
            }
        }
        // Runs for every action, including unknown or missing ones.
        PermissionHelper.checkPermission(this)
    }

    fun openFilePicker() {
        try {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/whatever"
                // The suggested file name is "backup", then the date suffix, then ".dev".
                putExtra(Intent.EXTRA_TITLE, "backup".plus(AppInfo.getDateSuffix()).plus(".dev"))
            }
            createDocumentLauncher.launch(intent)
        } catch (e: Exception) {
            // If no app can handle the create-document intent, launch throws; the error is only
            // printed, and the user sees nothing.
            e.printStackTrace()
        }
    }

    fun startBackUpOrRestore() {

        binding.apply {
            // Reading the checkboxes here makes the selection fields current before
            // runBackUpOrRestore reads them.
            isFavoriteSelected = checkboxFavorite.isChecked
            isPlaylistSelected = checkboxPlaylist.isChecked
            isRecentWatchSelected = checkboxRecentWatch.isChecked
            isExternalPlayerSelected = checkboxExternalPlayer.isChecked
            isSettingsSelected = checkboxSettings.isChecked
            isParentalControlSelected = checkboxParentalControl.isChecked

            if (!backUpMode) {
                // An empty path stops a restore with the please_select_file toast; the emptiness
                // check skips the toast if that string resource is empty.
                if (selectedPath.isEmpty()) {
                    val message = getString(R.string.please_select_file)
                    if (!message.isNullOrEmpty()) {
                        ToastHelper.makeText(3000, 3, this@BackUpActivity, message).show()
                    }
                } else {
                    // From API 30 on, the path is not checked as a File, so any non-empty path
                    // goes to restoreFromSelection; below that, the file must exist on disk.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        viewModel.viewModelScope.launch {
                            // Launched in viewModelScope, so the work survives activity recreation
                            // and is cancelled only when the view model is cleared.
                            viewModel.restoreFromSelection()
                        }
                    } else {
                        if (File(selectedPath).exists()) {
                            viewModel.viewModelScope.launch {
                                viewModel.restoreFromSelection()
                            }
                        } else {
                            val message = getString(R.string.please_select_file)
                            if (!message.isNullOrEmpty()) {
                                ToastHelper.makeText(3000, 3, this@BackUpActivity, message).show()
                            }
                        }
                    }
                }
            } else {
                // Backup needs no path check, so it runs at once.
                runBackUpOrRestore()
            }
        }

    }

    fun runBackUpOrRestore() {
        // Progress is shown before launching and is hidden later by the isCompleted observer or by
        // isLoading turning false.
        ProgressUtils.show(this)
        if (backUpMode) {
            viewModel.viewModelScope.launch {
                // Arguments are positional, and their flag order (favorite, playlist, recent
                // watch, external player, parental control, settings) differs from the field
                // declaration order, so any change here must follow the view model's signature.
                viewModel.backUp(
                    isFavoriteSelected,
                    isPlaylistSelected,
                    isRecentWatchSelected,
                    isExternalPlayerSelected,
                    isParentalControlSelected,
                    isSettingsSelected,
                    selectedUri
                )
            }
        } else {
            viewModel.viewModelScope.launch {
                // restoreFromPath takes the URI first and the path last, with the six flags
                // between them in the same order as backUp.
                viewModel.restoreFromPath(
                    selectedUri,
                    isFavoriteSelected,
                    isPlaylistSelected,
                    isRecentWatchSelected,
                    isExternalPlayerSelected,
                    isParentalControlSelected,
                    isSettingsSelected,
                    selectedPath
                )
            }
        }
    }

}
