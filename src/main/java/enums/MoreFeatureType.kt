package enums

/** The actions of the player's more-features list. */
enum class MoreFeatureType {
    Speed, SleepTimer, Lock, Tracks, Orientation, Jump, PIPMode
}
