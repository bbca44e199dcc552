package base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.velbevel.devplayer.players.viewmodels.PlayerViewModel
import com.velbevel.devplayer.viewmodels.CatchUpViewModel
import com.velbevel.devplayer.viewmodels.EditProfileViewModel
import com.velbevel.devplayer.viewmodels.ImportViewModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.velbevel.devplayer.viewmodels.MultiUserViewModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import data.ImportRepository
import data.StreamRepository
import data.UserRepository
import utils.ToastHelper

/**
 * The one factory behind every `by viewModels()` of the app, handed out by the base activities
 * and fragments: it builds each ViewModel with its repositories and the toast helper on the
 * application context. A ViewModel that takes only the Application (AndroidViewModel) or nothing
 * is built by the framework's own rules.
 */
class ViewModelFactory(private val application: Application) :
    ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val toast = ToastHelper(application)
        val viewModel: ViewModel = when (modelClass) {
            LogViewModel::class.java -> LogViewModel(UserRepository(application), toast)
            MultiUserViewModel::class.java -> MultiUserViewModel(UserRepository(application), toast)
            EditProfileViewModel::class.java -> EditProfileViewModel(UserRepository(application), toast)
            ImportViewModel::class.java ->
                ImportViewModel(ImportRepository(application), StreamRepository(application), toast)
            StreamCatViewModel::class.java -> StreamCatViewModel(StreamRepository(application), toast)
            MovieSeriesViewModel::class.java -> MovieSeriesViewModel(StreamRepository(application), toast)
            CatchUpViewModel::class.java -> CatchUpViewModel(StreamRepository(application), toast)
            PlayerViewModel::class.java -> PlayerViewModel(StreamRepository(application), toast)
            else -> return super.create(modelClass)
        }
        return modelClass.cast(viewModel)!!
    }
}
