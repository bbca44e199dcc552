/*
 * Carries one playable entry between screens as a Parcelable. The constructor that reads a Parcel
 * and writeToParcel must keep the same fields in the same order, since a parcel holds values only
 * by position.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/** A movie, series, channel or playlist entry; screens hand it on in Intents under "model". */
class StreamDataModel() : Parcelable {
    var streamId: String? = null
    var name: String? = null
    var streamType: String? = null
    var streamIcon: String? = null
    var categoryId: String? = null
    var playlistCategoryId: String? = null
    var youtubeTrailer: String? = null
    var containerExtension: String? = null
    var epgChannelId: String? = null
    var url: String? = null
    /**
     * tvArchive is the one Int among the strings, so it is read and written with readInt and
     * writeInt at its own position.
     */
    var tvArchive = 0
    var added: String? = null
    var rating: String? = null
    var plot: String? = null
    var cast: String? = null

    /** A series' episodes once loaded; not handed on in parcels. */
    var episodes: ArrayList<EpisodeSeasonModel>? = null

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Reading one out of
     * place would shift every later value; for example, rating would land in plot.
     */
    private constructor(parcel: Parcel) : this() {
        streamId = parcel.readString()
        name = parcel.readString()
        streamType = parcel.readString()
        streamIcon = parcel.readString()
        categoryId = parcel.readString()
        playlistCategoryId = parcel.readString()
        youtubeTrailer = parcel.readString()
        containerExtension = parcel.readString()
        epgChannelId = parcel.readString()
        url = parcel.readString()
        tvArchive = parcel.readInt()
        added = parcel.readString()
        rating = parcel.readString()
        plot = parcel.readString()
        cast = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamId)
        parcel.writeString(name)
        parcel.writeString(streamType)
        parcel.writeString(streamIcon)
        parcel.writeString(categoryId)
        parcel.writeString(playlistCategoryId)
        parcel.writeString(youtubeTrailer)
        parcel.writeString(containerExtension)
        parcel.writeString(epgChannelId)
        parcel.writeString(url)
        parcel.writeInt(tvArchive)
        parcel.writeString(added)
        parcel.writeString(rating)
        parcel.writeString(plot)
        parcel.writeString(cast)
    }

    override fun describeContents() = 0

    /**
     * The creator Android uses to rebuild entries, for example when a screen reads the "model"
     * extra with getParcelableExtra.
     */
    companion object CREATOR : Parcelable.Creator<StreamDataModel> {
        override fun createFromParcel(parcel: Parcel) = StreamDataModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<StreamDataModel>(size)
    }
}
