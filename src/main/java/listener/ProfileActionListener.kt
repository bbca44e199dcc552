package listener

import com.velbevel.devplayer.models.MultiUserDBModel

/** The actions on a profile of the profile list. */
interface ProfileActionListener {
    fun onUserSelected(user: MultiUserDBModel)
    fun deleteProfile(profileName: String?)
    fun openEditProfile(model: MultiUserDBModel)
}
