package utils

import callbacks.UpdateCallback
import io.reactivex.rxjava3.functions.Consumer

/** Hands the portal's version to the screen, with whether it is newer than this app's version. */
class UpdateConsumer(private val callback: UpdateCallback) : Consumer<String> {
    override fun accept(version: String) {
        callback.onUpdateResult(version, isNewer(version, AppInfo.getVersionName()))
    }

    companion object {
        /** Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". */
        fun isNewer(version: String, current: String): Boolean {
            val parts = version.split(".").map { it.toIntOrNull() ?: 0 }
            val currentParts = current.split(".").map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(parts.size, currentParts.size)) {
                val diff = parts.getOrElse(i) { 0 } - currentParts.getOrElse(i) { 0 }
                if (diff != 0) return diff > 0
            }
            return false
        }
    }
}
