package ijkcontrols

/** The ijk info button shows the media information dialog. */
typealias InfoClickAction = player.ui.MediaInfoAction
