package app.daltavex

import android.content.res.Resources
import androidx.annotation.RequiresApi
import com.play66.tean.R

object ColorCompatHelper {
    /** The accent colour that file icons are tinted with. */
    @JvmStatic
    @RequiresApi(23)
    fun getColor(resources: Resources, theme: Resources.Theme?): Int =
        resources.getColor(R.color.colorAccent, theme)
}
