/*
 * Maps each of the seven MoreFeatureType values to one handler of the given BasePlayerActivity.
 */
package dialogs

import android.app.Dialog
import com.velbevel.devplayer.models.StaticItemModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import enums.MoreFeatureType

/** A tap on a more-features item closes the dialog and runs the item's player action. */
class MoreFeaturesItemListener(private val activity: BasePlayerActivity, private val dialog: Dialog) {
    fun onItemClick(item: StaticItemModel) {
        // Dismissed first, so a handler that opens its own dialog or enters picture-in-picture
        // does not find this one still showing.
        dialog.dismiss()
        when (item.type) {
            MoreFeatureType.Speed -> activity.onSpeed()
            MoreFeatureType.SleepTimer -> activity.onSleepTimer()
            MoreFeatureType.Lock -> activity.onLock()
            MoreFeatureType.Tracks -> activity.onTracks()
            MoreFeatureType.Orientation -> activity.onOrientation()
            MoreFeatureType.Jump -> activity.onJumpToTime()
            MoreFeatureType.PIPMode -> activity.onPipMode()
            else -> Unit
        }
    }
}
