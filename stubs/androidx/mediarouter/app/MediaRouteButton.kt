// Stand-in for androidx.mediarouter's MediaRouteButton (androidx.mediarouter is not served by the
// package registry): a plain button view that layouts can hold; the cast stand-in never finds a
// route for it to show.
package androidx.mediarouter.app

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

class MediaRouteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr)
