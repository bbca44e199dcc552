package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.velbevel.devplayer.activities.BackUpActivity
import utils.FileUtils

/**
 * The document picker's result, handled for its caller by index. 1: the backup screen takes the
 * created document as the place to write the backup and shows its path.
 */
class CreateDocumentCallback(private val index: Int, private val target: Any) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) return
        when (index) {
            1 -> (target as BackUpActivity).apply {
                selectedUri = uri
                selectedPath = FileUtils.getPathFromUri(uri)
                binding.tvPath.text = selectedPath
            }
        }
    }
}
