package com.velbevel.devplayer.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * State of the backup screen; the work is done by tasks.backUp, tasks.restoreFromSelection and
 * tasks.restoreFromPath.
 */
class BackUpViewModel(application: Application) : AndroidViewModel(application) {
    /** True once a backup or restore has finished without error. */
    val isCompleted = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()

    /** Set when a chosen restore file is ready to be read. */
    val operationReady = MutableLiveData<Boolean>()
}
