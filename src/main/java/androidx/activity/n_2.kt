package androidx.activity

/** The local player's selected home tab, parked under this short name: 0 video, 1 audio. */
object n_2 {
    @JvmField
    var j = 0
}
