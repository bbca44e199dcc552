package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/** A category of streams; screens hand it on in Intents and Bundles under "model". */
class CategoryModel() : Parcelable {
    var categoryId: String? = null
    var categoryName: String? = null
    var streamType: String? = null
    var parentId: String? = null
    var isSelected = false

    /** The category id, under the name the stream screens use. */
    var id: String?
        get() = categoryId
        set(value) {
            categoryId = value
        }

    /** The stream type, under the name the dashboard's search sets. */
    var type: String?
        get() = streamType
        set(value) {
            streamType = value
        }

    private constructor(parcel: Parcel) : this() {
        categoryId = parcel.readString()
        categoryName = parcel.readString()
        streamType = parcel.readString()
        parentId = parcel.readString()
        isSelected = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(streamType)
        parcel.writeString(parentId)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel) = CategoryModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CategoryModel>(size)
    }
}
