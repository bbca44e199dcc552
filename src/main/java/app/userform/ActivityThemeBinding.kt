package app.userform

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

/** Hand-written binding of activity_theme; ThemeBindingInflater looks its views up. */
class ActivityThemeBinding(
    val root: View,
    val includeAppBar: AppBarBinding,
    val radioGroup: RadioGroup,
    val radioTheme1: RadioButton,
    val radioTheme2: RadioButton,
    val radioTheme3: RadioButton,
    val radioTheme4: RadioButton,
    val radioTheme5: RadioButton,
    val rlAds: RelativeLayout,
    val rlAds2: RelativeLayout?
)
