package app.tasks

import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.viewmodels.EditProfileViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Saves the edited profile in place of the stored one with its id. */
class SaveProfileCoroutine(
    private val viewModel: EditProfileViewModel,
    private val profile: MultiUserDBModel,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.updateUser(profile)
    }
}
