package app.tasks

import com.play66.tean.R
import com.velbevel.devplayer.viewmodels.ImportViewModel

/** Reports how many playlist entries the parse has read so far. */
class ParseM3uCallback(private val viewModel: ImportViewModel) : (Int) -> Unit {
    override fun invoke(count: Int) {
        viewModel.statusLiveData.postValue(viewModel.context.getString(R.string.items_read, count))
    }
}
