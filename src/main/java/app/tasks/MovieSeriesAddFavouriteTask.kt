package app.tasks

import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.viewmodels.MovieSeriesViewModel
import com.play66.tean.R

class MovieSeriesAddFavouriteTask(
    private val streamDataModel: StreamDataModel?,
    private val viewModel: MovieSeriesViewModel
)
 {
     suspend fun invokeSuspend() {
         // A null model does nothing, not even the toast.
         if (streamDataModel == null) return

         // Shadows the property with a one-element list, the form addStreamIdToFavourite is given
         // here.
         val streamDataModel = arrayListOf(streamDataModel)
         viewModel.streamRepository.addStreamIdToFavourite(
             streamDataModel, "favourite", false
         )
         viewModel.toast.showToastMessage(R.string.add_to_fav)
     }
 }
