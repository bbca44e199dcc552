/*
 * Shows the saved profiles, lets the user log in with one, edit it or delete it, and links to
 * adding a user or restoring a backup. The profile list comes from the view model's users
 * LiveData. Every action that can change the profiles calls loadUsers: the first app bar setup, a
 * confirmed delete and an edit screen that returns RESULT_OK. The users observer then rebuilds the
 * list, or the empty state when there are no profiles. A successful login replaces the whole task
 * with an import screen.
 */
package com.velbevel.devplayer.activities

import adapter.MultiUserAdapter
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbevel.databinding.ActivityMultiUserBinding
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.play66.tean.R
import prefs.PreferenceStore
import listener.DialogCallback
import listener.ProfileActionListener
import base.BaseActivity
import utils.AppUtils
import app.dialog.DialogUtils
import utils.ProgressUtils

class MultiUserActivity :
    BaseActivity<ActivityMultiUserBinding>(ActivityMultiUserBinding::inflate),
    ProfileActionListener {

    val viewModel: MultiUserViewModel by viewModels()

    /**
     * Replaced by each users emission; here it is read only to decide between the list and the
     * empty view.
     */
    var users: ArrayList<MultiUserDBModel> = ArrayList()
    var adapter: MultiUserAdapter? = null

    /**
     * Created as a property initializer so the launcher is registered before the activity starts.
     * Only RESULT_OK triggers a reload, so a cancelled edit leaves the list as it is.
     */
    val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            loadUsers()
        }
    }


    override fun onUserSelected(user: MultiUserDBModel) {
        // Exact, case-sensitive match: only type "xtream code m3u" takes the M3U login, and every
        // other type takes the general profile login. The outcome arrives through the
        // m3uLoginSuccess or loginSuccess observers below.
        if (user.type == "xtream code m3u") {
            viewModel.loginXtreamM3u(model = user, false, false)
        } else {
            viewModel.loginProfile(model = user, false)
        }
    }

    override fun deleteProfile(profileName: String?) {
        // Nothing is deleted until the user confirms; cancel does nothing. A null profileName is
        // passed to the view model as is.
        DialogUtils.showConfirmDialog(
            this,
            getString(R.string.confirmation),
            getString(R.string.profile_delete_confirmation),
            object : DialogCallback {
                override fun onConfirm() {
                    viewModel.deleteUser(profileName = profileName)
                    loadUsers()
                }

                override fun onCancel() {}
            }
        )
    }

    override fun openEditProfile(model: MultiUserDBModel) {
        val intent = Intent(this, EditProfileActivity::class.java)
        // Sending the profile under the key "model" through editLauncher means a RESULT_OK return
        // reloads the list.
        intent.putExtra("model",model)
        editLauncher.launch(intent)
    }


    override fun setupAppBarTitle() {
        binding.includeAppBar.apply {
            // INVISIBLE keeps the app bar layout in place, and turning off focus keeps D-pad
            // navigation off the hidden button.
            backButton.visibility = View.INVISIBLE
            backButton.isFocusable = false
            title.text = getString(R.string.profile)
            addUserText.text = getString(R.string.add_user)
            addUserIcon.visibility = View.VISIBLE
        }
        // The first profile fetch starts here.
        loadUsers()
    }

    fun loadUsers() {
        viewModel.fetchUsers()
    }


    override fun setupViews() {
        // TV and tablet devices get a two-column grid; everything else gets a single-column list.
        binding.recyclerView.layoutManager = if (
            AppUtils.isTvDevice(this) || AppUtils.isTablet(this)
        ) {
            GridLayoutManager(this, 2)
        } else {
            LinearLayoutManager(this)
        }

        binding.addUserView.setOnClickListener {
            startActivity(Intent(this, UserLoginActivity::class.java))
        }

        binding.includeAppBar.addUserIcon.setOnClickListener {
            startActivity(Intent(this, UserLoginActivity::class.java))
        }

        binding.restoreBackupView.apply {
            setOnClickListener {
                startActivity(Intent(this@MultiUserActivity, BackUpActivity::class.java).setAction("restore"))
            }
            visibility = View.VISIBLE
        }
    }

    override fun observeViewModel() {
        // Each emission builds a fresh adapter around the new list instead of updating the old
        // one.
        viewModel.users.observe(this) {
            users = it
            adapter = MultiUserAdapter(this, this, it)
            binding.recyclerView.adapter = adapter
            if (users.isNotEmpty()) {
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.VISIBLE
                // With no profiles, focus moves to the add-user button so remote navigation starts
                // there, and pressing up from it goes to the view with id ivAdd.
                binding.addUserView.apply {
                    requestFocus()
                    requestFocusFromTouch()
                    nextFocusUpId = R.id.ivAdd
                }
                binding.recyclerView.visibility = View.GONE
            }
        }
        viewModel.isProgressVisible.observe(this) { isLoading ->
            if (isLoading) ProgressUtils.show(this) else ProgressUtils.hide()
        }
        // Hides the progress indicator and stores userLogin = true if the preferences editor
        // exists. NEW_TASK | CLEAR_TASK then empties the back stack before ImportActivity opens.
        viewModel.loginSuccess.observe(this) {
            ProgressUtils.hide()
            PreferenceStore.editor?.apply {
                putBoolean("userLogin", true)
                apply()
            }
            val intent = Intent(this, ImportActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
        }
        // Uses the same task-clearing jump to the M3U import screen, but it neither hides the
        // progress indicator nor sets userLogin.
        viewModel.m3uLoginSuccess.observe(this){
            val intent = Intent(this, ImportM3uActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Back shows the exit dialog instead of closing the screen.
     */
    override fun onBackPressed() {
        DialogUtils.showExitDialog(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On non-TV devices any configuration change this activity receives rebuilds it; TV
        // devices keep the current instance.
        if (!AppUtils.isTvDevice(this)) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        // The navigation bar colour is set only off TV, and any exception is printed and ignored.
        if (!AppUtils.isTvDevice(this)) {
            try {
                window?.navigationBarColor = AppUtils.navigationBarColor(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
