/*
 * Records one video to a file path given by the calling intent and returns that path, a cancel, or
 * an error code and message through the activity result. onCreate reads the capture configuration,
 * the recorded flag and the output file, then builds a VideoRecoder on the preview surface of the
 * VideoCaptureView. The activity listens both to the view's buttons and to the recorder, and it
 * moves the view between not recording, recording and finished, the last showing a thumbnail of
 * the file. The recorded flag and file path are saved and restored across recreation, and onPause
 * stops and releases the recorder.
 */
package com.minotix.adivina.Camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.minotix.adivina.Camera.camara.CameraWrapper
import com.minotix.adivina.Camera.configuration.CaptureConfiguration
import com.minotix.adivina.Camera.recoder.AlreadyUsedException
import com.minotix.adivina.Camera.recoder.VideoRecoder
import com.minotix.adivina.Camera.recoder.VideoRecoderInterface
import com.minotix.adivina.Camera.view.RecordingButtonInterface
import com.minotix.adivina.Camera.view.VideoCaptureView
import com.minotix.adivina.R

class VideoCaptureActivity : AppCompatActivity(), VideoRecoderInterface, RecordingButtonInterface {

    /**
     * Result code handed to setResult when recording fails, with the message under
     * EXTRA_ERROR_MESSAGE.
     */
    val RESULT_ERROR = 753245

    /**
     * Intent extra keys: the output path is read from the starting intent and written back on
     * success, and the configuration is read from the starting intent.
     */
    val EXTRA_OUTPUT_FILENAME = "com.minotix.adivina.extraoutputfilename"
    val EXTRA_CAPTURE_CONFIGURATION = "com.minotix.adivina.extracaptureconfiguration"
    val EXTRA_ERROR_MESSAGE = "com.minotix.adivina.extraerrormessage"

    /**
     * Bundle keys used by onSaveInstanceState and read back during onCreate.
     */
    private val SAVED_RECORDED_BOOLEAN = "com.minotix.adivina.savedrecordedboolean"

    protected val SAVED_OUTPUT_FILENAME = "com.minotix.adivina.savedoutputfilename"

    private var mVideoRecorder: VideoRecoder? = null
    private var mCaptureConfiguration: CaptureConfiguration? = null
    /**
     * Set to true only by onRecordingSuccess and restored from saved state, so a recreated
     * activity shows the finished UI.
     */
    private var mVideoRecorded: Boolean = false
    private var mVideoCaptureView: VideoCaptureView? = null

    internal var mVideoFile: VideoFile? = null


    /*------------------------------------*/
    /* Lifecycle. */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // no title, fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.video_capture)

        // Must run before initializeRecordingUI, which dereferences mCaptureConfiguration and
        // mVideoFile with !!.
        initializeCaptureConfiguration(savedInstanceState)

        mVideoCaptureView = findViewById(R.id.videocapture_videocaptureview_vcv) as VideoCaptureView

        // If the view is missing, the recorder is never built; onPause copes through its safe
        // calls, but the button handlers would throw on mVideoRecorder!!.
        if (mVideoCaptureView == null) {
            return
        }

        initializeRecordingUI()
    }

    private fun initializeCaptureConfiguration(savedInstanceState: Bundle?) {
        mCaptureConfiguration = generateCaptureConfiguration()
        mVideoRecorded = generateVideoRecorded(savedInstanceState)
        mVideoFile = generateOutputFile(savedInstanceState)
    }

    private fun initializeRecordingUI() {
        // This activity fills both of the recorder's leading parameters, and recording draws onto
        // the view's preview surface holder.
        mVideoRecorder = VideoRecoder(this, this, mCaptureConfiguration!!, mVideoFile!!, CameraWrapper(), mVideoCaptureView!!.previewSurfaceHolder)

        mVideoCaptureView!!.setRecordingButtonInterface(this)
        // After recreation with a finished recording, the thumbnail of the saved file is shown; a
        // null thumbnail throws here.
        if (mVideoRecorded) {
            mVideoCaptureView!!.updateUIRecordingFinished(videoThumbnail!!)
        } else {
            mVideoCaptureView!!.updateUINotRecording()
        }
    }


    override fun onPause() {
        // Any ongoing recording is stopped with a null message before resources are released, so
        // leaving the screen never keeps the camera.
        mVideoRecorder?.stopRecording(null)
        releaseAllResources()
        super.onPause()
    }

    override fun onBackPressed() {
        finishCancelled()
    }


    /*------------------------------------*/
    /* RecordingButtonInterface. */

    override fun onRecordButtonClicked() {
        // AlreadyUsedException is swallowed, so a press on a recorder that cannot record again
        // does nothing.
        try {
            mVideoRecorder!!.toggleRecording()
        } catch (e: AlreadyUsedException) {
        }
    }

    override fun onAcceptButtonClicked() {
        finishCompleted()
    }

    override fun onDeclineButtonClicked() {
        finishCancelled()
    }


    /*------------------------------------*/
    /* VideoRecoderInterface. */

    override fun onRecordingStarted() {
        mVideoCaptureView!!.updateUIRecordingOngoing()
    }

    override fun onRecordingStopped(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        // The thumbnail is built from the output file right after stopping, and the recorder is
        // released, since one recording is all this screen takes.
        mVideoCaptureView!!.updateUIRecordingFinished(videoThumbnail!!)
        releaseAllResources()
    }

    override fun onRecordingSuccess() {
        // Only this callback marks the video as recorded; a stop without success leaves the flag
        // false.
        mVideoRecorded = true
    }

    override fun onRecordingFailed(message: String) {
        finishError(message)
    }


    /*------------------------------------*/
    /* Public method for button onClick */

    public fun grabar(v: View) {
        // Same as onRecordButtonClicked, with the View signature that an XML onClick handler
        // needs.
        try {
            mVideoRecorder!!.toggleRecording()
        } catch (e: AlreadyUsedException) {
        }
    }

    /*------------------------------------*/

    private fun finishCompleted() {
        val intent = Intent()
        // Returns the same path the file was created from, so the caller can read the video from
        // where it asked it to be written.
        intent.putExtra(EXTRA_OUTPUT_FILENAME, mVideoFile!!.fullPath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun finishError(message: String) {
        Toast.makeText(applicationContext, "Can't capture video: " + message, Toast.LENGTH_LONG).show()
        val intent = Intent()
        intent.putExtra(EXTRA_ERROR_MESSAGE, message)
        setResult(RESULT_ERROR, intent)
        finish()
    }


    private fun releaseAllResources() {
        mVideoRecorder?.releaseAllResources()
    }


    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putBoolean(SAVED_RECORDED_BOOLEAN, mVideoRecorded)
        savedInstanceState.putString(SAVED_OUTPUT_FILENAME, mVideoFile!!.fullPath)
        super.onSaveInstanceState(savedInstanceState)
    }


    /*------------------------------------*/

    private fun generateCaptureConfiguration(): CaptureConfiguration {
        // Falls back to a default CaptureConfiguration when the intent carries none.
        val configuration = intent.getParcelableExtra<CaptureConfiguration>(EXTRA_CAPTURE_CONFIGURATION)
        return configuration ?: CaptureConfiguration()
    }

    private fun generateVideoRecorded(savedInstanceState: Bundle?): Boolean {
        return if (savedInstanceState != null) {
            savedInstanceState.getBoolean(SAVED_RECORDED_BOOLEAN, false)
        } else false
    }

    /**
     * The saved path takes priority over the intent extra, so a recreated activity keeps writing
     * to the same file it already used.
     */
    protected fun generateOutputFile(savedInstanceState: Bundle?): VideoFile {

        val outputFile: VideoFile

        if (savedInstanceState != null) {
            // get from saved instance

            val outputFilePath = savedInstanceState.getString(SAVED_OUTPUT_FILENAME)
            outputFile = VideoFile(outputFilePath)

        } else {
            // get from extras

            val outputFileString = intent.getStringExtra(EXTRA_OUTPUT_FILENAME)
            outputFile = VideoFile(outputFileString)

        }

        return outputFile
    }


    /**
     * Computed again on every access by decoding the video file, and null when no frame can be
     * extracted; both callers force it with !!.
     */
    val videoThumbnail: Bitmap?
        get() = ThumbnailUtils.createVideoThumbnail(mVideoFile!!.fullPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
}
