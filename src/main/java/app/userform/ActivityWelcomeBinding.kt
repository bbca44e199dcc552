package app.userform

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

/** Hand-written binding of activity_welcome; WelcomeBindingInflater looks its views up. */
class ActivityWelcomeBinding(
    val root: View,
    val buttonVpn: Button,
    val ivBack: ImageView?,
    val rlAds: RelativeLayout,
    val tvLoadYourPlaylistUrl: Button,
    val tvLocalMedia: Button,
    val tvLoginWithXtreamCodeApi: Button
)
