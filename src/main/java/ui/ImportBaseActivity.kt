package ui

import android.view.LayoutInflater
import androidx.activity.viewModels
import com.velbevel.devplayer.viewmodels.ImportViewModel

/**
 * Base of the catalogue import: listeners and observers are set, then the sync starts. Each
 * finished step starts the sync again, so the import goes on until it posts finished.
 */
abstract class ImportBaseActivity<B : Any>(inflate: (LayoutInflater) -> B) : base.BaseActivity<B>(inflate) {

    private val importViewModel: ImportViewModel by viewModels()

    override fun setup() {
        setupListeners()
        observeViewModel()
        importViewModel.stepFinished.observe(this) { startDataSync() }
        startDataSync()
    }

    abstract fun startDataSync()
}
