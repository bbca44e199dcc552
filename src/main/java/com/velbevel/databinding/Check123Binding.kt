package com.velbevel.databinding

import android.widget.LinearLayout
import android.widget.TextView

/** Hand-written binding of check123; Check123BindingInflater looks its views up. */
class Check123Binding(val root: LinearLayout, val tvAppLink: TextView, val tvCheckFailed: TextView)
