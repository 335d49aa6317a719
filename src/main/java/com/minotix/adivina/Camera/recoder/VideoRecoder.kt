/*
 * Drives one camera recording through MediaRecorder and reports the outcome to a
 * VideoRecoderInterface. The preview starts from the surface callback. toggleRecording opens the
 * camera through CameraWrapper, unlocks it and sets up a MediaRecorder; a later toggle, or a size
 * or duration limit, stops it. Every failure goes through fail, which frees the recorder and the
 * camera before reporting. A success frees them before its callbacks too. recorder and used
 * together give the state: not started, recording or done.
 */
@file:Suppress("DEPRECATION") // android.hardware.Camera and MediaRecorder()

package com.minotix.adivina.Camera.recoder

import android.app.Activity
import android.media.MediaRecorder
import android.view.SurfaceHolder

import com.minotix.adivina.Camera.VideoFile
import com.minotix.adivina.Camera.camara.CameraWrapper
import com.minotix.adivina.Camera.configuration.CaptureConfiguration
import com.minotix.adivina.R

/**
 * Films one recording into the file: the first toggle starts it, the second stops it, a further
 * one throws AlreadyUsedException. The camera preview shows on the holder while its surface exists.
 */
class VideoRecoder(
    private val activity: Activity,
    private val callback: VideoRecoderInterface,
    private val configuration: CaptureConfiguration,
    private val file: VideoFile,
    private val cameraWrapper: CameraWrapper,
    private val previewHolder: SurfaceHolder
) : SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    // Not null only while a recording runs.
    private var recorder: MediaRecorder? = null
    /**
     * Set as soon as a start is tried, even one that then fails, so the next toggle after a failed
     * start also throws.
     */
    private var used = false

    init {
        previewHolder.addCallback(this)
        // When the surface already exists its creation callback has passed, so the preview is
        // started by hand.
        if (previewHolder.surface?.isValid == true) surfaceCreated(previewHolder)
    }

    fun toggleRecording() {
        when {
            recorder != null -> stopRecording(null)
            used -> throw AlreadyUsedException()
            else -> startRecording()
        }
    }

    private fun startRecording() {
        used = true
        try {
            val camera = cameraWrapper.open()
            cameraWrapper.unlock()
            val mediaRecorder = MediaRecorder()
            // Stored before the set-up steps, so that when any step throws, fail frees this
            // recorder through releaseAllResources.
            recorder = mediaRecorder
            // The calls follow the order MediaRecorder requires: sources, then output format, then
            // encoders, size and bit rate, then the output file, and prepare before start.
            with(mediaRecorder) {
                setCamera(camera)
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setVideoSize(configuration.videoWidth, configuration.videoHeight)
                setVideoEncodingBitRate(configuration.bitRate)
                // A 0 in the configuration leaves duration or file size unlimited.
                setMaxDuration(configuration.maxDurationMs)
                setMaxFileSize(configuration.maxFileSizeBytes)
                setOutputFile(file.fullPath)
                setPreviewDisplay(previewHolder.surface)
                setOnInfoListener(this@VideoRecoder)
                prepare()
                start()
            }
        } catch (e: Exception) {
            fail(e)
            return
        }
        callback.onRecordingStarted()
    }

    /** Stops a running recording; does nothing when none runs. */
    fun stopRecording(message: String?) {
        val mediaRecorder = recorder ?: return
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // Stopped before any frame was written: there is no video.
            fail(e)
            return
        }
        // Resources are freed before the callbacks run, so the camera is already released when
        // listeners hear of the result.
        releaseAllResources()
        callback.onRecordingSuccess()
        callback.onRecordingStopped(message ?: activity.getString(R.string.camera_saved))
    }

    override fun onInfo(mr: MediaRecorder, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED ||
            what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            // A reached limit ends the recording as a toggle would, but with the limit message.
            stopRecording(activity.getString(R.string.camera_limit))
        }
    }

    /** Frees the recorder and the camera; safe to call again. */
    fun releaseAllResources() {
        recorder?.release()
        recorder = null
        cameraWrapper.release()
    }

    private fun fail(e: Exception) {
        releaseAllResources()
        callback.onRecordingFailed(e.message ?: e.toString())
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // While a recording runs, MediaRecorder holds the camera, so the preview is not restarted.
        if (recorder != null) return
        try {
            cameraWrapper.open()
            cameraWrapper.startPreview(holder)
        } catch (e: Exception) {
            fail(e)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}
}
