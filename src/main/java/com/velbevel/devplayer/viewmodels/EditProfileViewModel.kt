package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.ViewModel
import data.UserRepository
import utils.ToastHelper

/** The edit screen's profile store; SaveProfileCoroutine writes the edited profile through it. */
class EditProfileViewModel(val repository: UserRepository, val toast: ToastHelper) : ViewModel()
