package com.solsabex.app2.core

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.Closeable
import java.io.File

/**
 * A project file and the native project the engine renders from it. handle is 0 until
 * createNative succeeds, and again after close.
 */
class Project(@JvmField var mPath: String, @JvmField var mData: Data, @JvmField var mReadOnly: Boolean) : Closeable {

    data class Data(var mName: String? = null, var mDuration: Long = 0L)

    @JvmField var handle: Long = 0L

    /** Returns 0 once the native project exists, -1 when the engine refused it. */
    fun createNative(context: Context, force: Boolean): Int {
        if (handle != 0L && !force) return 0
        close()
        handle = nativeCreate(mData.mDuration)
        return if (handle == 0L) -1 else 0
    }

    override fun close() {
        if (handle != 0L) {
            nativeDelete(handle)
            handle = 0L
        }
    }

    private external fun nativeCreate(durationMs: Long): Long
    private external fun nativeDelete(handle: Long)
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
