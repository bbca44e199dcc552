package app.userform

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.play66.tean.R

/** Binding of activity_stream_fragment: the frame the stream list fragment goes into. */
class ActivityStreamFragmentBinding(val root: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityStreamFragmentBinding(inflater.inflate(R.layout.activity_stream_fragment, null, false) as FrameLayout)
    }
}
