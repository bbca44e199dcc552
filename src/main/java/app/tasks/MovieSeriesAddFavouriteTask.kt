/*
 * Adds one stream to favourites through the stream repository and confirms with a toast. A null
 * stream model makes it do nothing.
 */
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
         if (streamDataModel == null) return

         // addStreamIdToFavourite is given the model as a one-element list.
         val streamList = arrayListOf(streamDataModel)
         viewModel.streamRepository.addStreamIdToFavourite(
             streamList, "favourite", false
         )
         // The toast is shown once the call returns, and no result is checked.
         viewModel.toast.showToastMessage(R.string.add_to_fav)
     }
 }
