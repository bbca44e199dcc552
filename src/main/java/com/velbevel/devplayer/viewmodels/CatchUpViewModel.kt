package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tasks.CatchUpListTask
import com.velbevel.devplayer.models.StreamDataModel
import data.StreamRepository
import kotlinx.coroutines.launch
import utils.ToastHelper

/** The archived programmes of a live channel. */
class CatchUpViewModel(val repository: StreamRepository, val toast: ToastHelper) : ViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    /** One entry a programme: its title as name and its archive address as url; null after an error. */
    val catchUpListMutableLiveData = MutableLiveData<ArrayList<StreamDataModel>?>()

    fun loadCatchUp(streamId: String) {
        viewModelScope.launch { CatchUpListTask(this@CatchUpViewModel, streamId).invokeSuspend() }
    }
}
