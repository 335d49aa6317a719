package com.minotix.adivina.Camera

import android.os.Environment
import java.io.File

/**
 * The recording's file in external storage. An absolute name (a path given back from saved state)
 * is kept as it is.
 */
class VideoFile(name: String?) {

    val fullPath: String = File(name ?: "adivina.mp4").let {
        if (it.isAbsolute) it.path else File(Environment.getExternalStorageDirectory(), it.path).path
    }
}
