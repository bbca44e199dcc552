package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.ViewModel

/** The update screen's ViewModel; the check itself runs in UpdateCheckTask. */
class AppUpdateViewModel : ViewModel()
