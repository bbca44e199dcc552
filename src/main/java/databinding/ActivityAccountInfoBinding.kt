package databinding

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.userform.AppBarBinding2
import app.userform.IncludedButtonBinding

/** Hand-written binding of activity_account_info; AccountInfoActivityBindingInflater looks its views up. */
class ActivityAccountInfoBinding(
    val root: View,
    val appBar: AppBarBinding2,
    val includedButton: IncludedButtonBinding,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?,
    val tvAccountStatus: TextView,
    val tvActiveConnection: TextView,
    val tvCreatedAt: TextView,
    val tvExpriy: TextView,
    val tvIsTrail: TextView,
    val tvMaxConnection: TextView,
    val tvUsername: TextView
)
