package com.minotix.adivina.Camera.recoder

/**
 * What VideoRecoder reports. A finished recording gives onRecordingSuccess, then
 * onRecordingStopped.
 */
interface VideoRecoderInterface {

    fun onRecordingStarted()

    fun onRecordingStopped(message: String)

    fun onRecordingSuccess()

    fun onRecordingFailed(message: String)
}
