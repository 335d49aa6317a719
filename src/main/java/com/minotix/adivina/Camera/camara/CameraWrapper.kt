@file:Suppress("DEPRECATION") // android.hardware.Camera: the recorder films through the Camera 1 API

package com.minotix.adivina.Camera.camara

import android.hardware.Camera
import android.view.SurfaceHolder

/**
 * The device camera the recorder films with: the front one when there is one, else the default.
 */
class CameraWrapper {

    var camera: Camera? = null
        private set

    /** Opens the camera unless it is open already; throws when none can be opened. */
    fun open(): Camera {
        camera?.let { return it }
        val info = Camera.CameraInfo()
        val front = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        }
        val opened = (if (front != null) Camera.open(front) else Camera.open()) ?: throw RuntimeException("No camera")
        camera = opened
        return opened
    }

    fun startPreview(holder: SurfaceHolder) {
        camera?.setPreviewDisplay(holder)
        camera?.startPreview()
    }

    /** Hands the camera to MediaRecorder. */
    fun unlock() {
        camera?.unlock()
    }

    /** Takes the camera back from MediaRecorder and frees it. */
    fun release() {
        camera?.lock()
        camera?.stopPreview()
        camera?.release()
        camera = null
    }
}
