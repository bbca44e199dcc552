package base

import android.app.PictureInPictureParams
import android.os.Build
import androidx.annotation.RequiresApi

/** The picture-in-picture options of Android 12 and later. */
object PipCompat {
    /** Video resizes by the system's animation, not seamlessly, as advised for video content. */
    @RequiresApi(Build.VERSION_CODES.S)
    fun configure(builder: PictureInPictureParams.Builder): PictureInPictureParams.Builder =
        builder.setSeamlessResizeEnabled(false)
}
