/*
 * Spinner callback that reads the picked item back from the settings binding and writes its text
 * to the preferences.
 */
package ui

import android.view.View
import android.widget.AdapterView
import app.userform.SettingBinding
import prefs.PreferenceStore

/** Settings: saves the chosen EPG time shift entry ("-12" to "+12") as "epg_time_shift". */
class SpinnerSelectListener(private val binding: SettingBinding) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item's text is stored as shown, for example "+3", not as a number.
        PreferenceStore.putString("epg_time_shift", binding.spinner.getItemAtPosition(position).toString())
        PreferenceStore.editor?.apply()
    }

    /**
     * Clearing the selection keeps the stored shift.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
