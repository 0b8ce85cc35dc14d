package com.solsabex.app2.core

import android.util.Log
import com.google.gson.Gson
import java.io.File

data class Project(var name: String, var path: String, var uuid:String) {

    data class Data (
            var name: String,
            var ndmPath: String,
            var barkPath: String,
            var ornl: Thumb.ORNL,
            var di: Thumb.DI,
            var vt: Thumb.VT)

    constructor() : this("", "", "")
}

// Writes the data as JSON to fullPath, then moves the file to newPath.
private fun saveDataTask(fullPath:String, projData: Project.Data, newPath:String): () -> Unit = { try {
    val f = File(fullPath)
    f.apply {
        // An existing file is kept here, and writeText then overwrites it.
        createNewFile()
        writeText(Gson().toJson(projData))
        renameTo(File(newPath))
    }

} catch (e: Throwable) {
    Log.e("App", "Failed to save file", e)
}
}
