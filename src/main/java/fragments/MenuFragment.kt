/*
 * Shows the R.array.menu_entries strings in a ListView and maps a tapped position to an activity.
 * Positions 0 to 19 pick a target class, and a few also set an extra or an action on the intent;
 * any later position logs out. When the host is DashboardActivity, positions 3 to 8 go through its
 * resultLauncher; all other cases use startActivity. The array's order must therefore match the
 * when branches.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.play66.tean.R
import com.velbevel.devplayer.activities.AboutActivity
import com.velbevel.devplayer.activities.AccountInfoActivity
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.AppLanguageActivity
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.BackUpActivity
import com.velbevel.devplayer.activities.ClearActivity
import com.velbevel.devplayer.activities.DashboardActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.ParentalControlActivity
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import com.velbevel.devplayer.activities.PortActivity
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.devplayer.activities.SettingActivity
import com.velbevel.devplayer.activities.SpeedTestActivity
import com.velbevel.devplayer.activities.StreamFragmentActivity
import com.velbevel.devplayer.activities.ThemeActivity
import com.velbevel.devplayer.activities.WebViewActivity
import prefs.PreferenceStore
import utils.AppUtils

/**
 * The more tab and the dashboard's drawer: one entry per tool screen, the profiles, radio and
 * logging out, in the order of R.array.menu_entries.
 */
class MenuFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_menu, container, false) as ListView
        viewBinding = list
        list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, resources.getStringArray(R.array.menu_entries))
        list.setOnItemClickListener { _, _, position, _ -> open(position) }
        return list
    }

    private fun open(position: Int) {
        val context = requireContext()
        // Two screens serve two rows each: 10 and 11 both open BackUpActivity, and 12 and 13 open
        // RecordingActivity, told apart by the intent action set below. Any position past 19
        // returns from open through logOut, skipping the intent.
        val target = when (position) {
            0 -> MultiUserActivity::class.java
            1 -> AccountInfoActivity::class.java
            2 -> StreamFragmentActivity::class.java
            3 -> SettingActivity::class.java
            4 -> PlayerSelectionActivity::class.java
            5 -> AddedExternalPlayerActivity::class.java
            6 -> ThemeActivity::class.java
            7 -> AppLanguageActivity::class.java
            8 -> ParentalControlActivity::class.java
            9 -> ClearActivity::class.java
            10, 11 -> BackUpActivity::class.java
            12, 13 -> RecordingActivity::class.java
            14 -> SpeedTestActivity::class.java
            15 -> AppUpdateActivity::class.java
            16 -> WebViewActivity::class.java
            17 -> OtherAppActivity::class.java
            18 -> AboutActivity::class.java
            19 -> PortActivity::class.java
            else -> return logOut()
        }
        val intent = Intent(context, target).apply {
            when (position) {
                // StreamFragmentActivity is reused for radio through its type extra.
                2 -> putExtra("type", "radio")
                10 -> action = "BackUp"
                11 -> action = "restore"
                12 -> action = "Recording"
                13 -> action = "Downloads"
            }
        }
        // Screens whose settings shape the dashboard report back, so the current tab is rebuilt.
        val dashboard = activity as? DashboardActivity
        // In any other host these positions fall back to startActivity, and no result is
        // delivered.
        if (dashboard != null && position in 3..8) dashboard.resultLauncher.launch(intent) else startActivity(intent)
    }

    /** The signed-in profile is forgotten and the login screen opens. */
    private fun logOut() {
        // If prefs is null, the stored login stays, but the login screen still opens.
        PreferenceStore.prefs?.edit()?.apply {
            listOf("username", "password", "url", "userId").forEach { remove(it) }
            putBoolean("userLogin", false)
            // apply writes to disk asynchronously, but the in-memory values change at once, before
            // the login screen starts.
            apply()
        }
        AppUtils.openLoginScreen(requireActivity())
        // finish removes this host, so going back from the login screen cannot return to the
        // signed-out session.
        requireActivity().finish()
    }
}
