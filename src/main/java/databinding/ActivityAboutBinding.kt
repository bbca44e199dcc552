package databinding

import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import app.userform.AppBarBinding2

/** Hand-written binding of activity_about; AboutActivityBindingInflater looks its views up. */
class ActivityAboutBinding(
    val root: ScrollView,
    val appBar: AppBarBinding2,
    val ivGram: ImageView,
    val ivSkype: ImageView,
    val ivTele: ImageView,
    val ivWhatsApp: ImageView,
    val ivYoutube: ImageView,
    val tvAppVersion: TextView
)
