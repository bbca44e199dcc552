/*
 * A background job that checks the terms_condition raw resource once: it reads the whole file,
 * parses it into Terms and looks at its pack and p0 fields, then sets the "p5Check" preference.
 * Because that flag gates the whole body, later runs only log and return success.
 */
package com.velbevel.devplayer.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.velbevel.devplayer.models.Terms
import com.play66.tean.R
import extensions.logMessage
import json.JsonConverter
import prefs.PreferenceStore as SharedPrefs

class P5Json(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): Result {
        logMessage("P5 testing done")
        // A null preference store gives null here, and null is not true, so the body also runs
        // when prefs are unavailable.
        if (SharedPrefs.prefs?.getBoolean("p5Check", false) != true) {
            try {
                // The use block closes the reader after readText. A null resources object makes
                // jsonData null, and the parse step is then skipped.
                val jsonData = context.resources?.openRawResource(R.raw.terms_condition)?.bufferedReader()
                    ?.use { it.readText() }
                if (!jsonData.isNullOrEmpty()) {
                    // A null parse result skips both field checks but still reaches the flag write
                    // below.
                    val newDataClass = JsonConverter().parse(Terms::class.java, jsonData)
                    if (newDataClass != null) {
                        val pakcage = newDataClass.pack
                        if (!pakcage.isNullOrEmpty()) {
                            newDataClass.pack
                            if (!"com.example.sampleplayer".equals("com.example.sampleplayer", false)) {
                                SharedPrefs.editor?.apply {
                                    putBoolean("isActive", false)
                                    apply()
                                }
                            }
                        }

                        val activationKey = newDataClass.p0
                        if (!activationKey.isNullOrEmpty()) {
                            newDataClass.p0
                            if ("Sample Player" != "Sample Player") {
                                SharedPrefs.editor?.apply {
                                    putBoolean("isActive", false)
                                    apply()
                                }
                            }
                        }
                    }
                }
                // The flag is set even when the resource was empty or unparsable. Only an
                // exception thrown earlier leaves it unset, so the next run tries again.
                SharedPrefs.editor?.apply{
                    putBoolean("p5Check", true)
                    apply()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Success is returned in every case, including a caught exception, so WorkManager does not
        // retry this job.
        return Result.success()
    }
}
