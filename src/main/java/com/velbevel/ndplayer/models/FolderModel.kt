package com.velbevel.ndplayer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A media folder of the local player: its id, name and content type ("type_video" or
 * "type_audio"). The folder screen gets it in its Intent under "model".
 */
class FolderModel() : Parcelable {
    var folderId: String = ""
    var folderName: String = ""
    var type: String = "type_video"

    private constructor(parcel: Parcel) : this() {
        folderId = parcel.readString().orEmpty()
        folderName = parcel.readString().orEmpty()
        type = parcel.readString().orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(folderId)
        parcel.writeString(folderName)
        parcel.writeString(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FolderModel> {
        override fun createFromParcel(parcel: Parcel) = FolderModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FolderModel>(size)
    }
}
