package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A saved profile: its name, the login fields p1 and p2, the server address p3 and the login type
 * ("xtream code api" or "xtream code m3u"). The edit screen gets it in its Intent under "model".
 */
class MultiUserDBModel() : Parcelable {
    /** The row id in the profiles table; 0 until saved. */
    var id = 0
    var name: String? = null
    var p1: String? = null
    var p2: String? = null
    var p3: String? = null
    var type: String? = null

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        p1 = parcel.readString()
        p2 = parcel.readString()
        p3 = parcel.readString()
        type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(p1)
        parcel.writeString(p2)
        parcel.writeString(p3)
        parcel.writeString(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MultiUserDBModel> {
        override fun createFromParcel(parcel: Parcel) = MultiUserDBModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MultiUserDBModel>(size)
    }
}
