/*
 * A FrameLayout that inflates the capture layout and exposes the holder of its preview
 * SurfaceView. Taps on the buttons are forwarded to a RecordingButtonInterface given after
 * construction; until setRecordingButtonInterface is called they do nothing. The updateUI methods
 * switch between two states: the record button with its current label, or the finished thumbnail
 * with accept and decline.
 */
package com.minotix.adivina.Camera.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import com.minotix.adivina.R

/**
 * The camera preview with the record button, and after a recording its thumbnail with the accept
 * and decline buttons.
 */
class VideoCaptureView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val record: Button
    private val accept: Button
    private val decline: Button
    private val thumbnail: ImageView

    /**
     * The preview SurfaceView's holder, for the code that draws the camera preview.
     */
    val previewSurfaceHolder: SurfaceHolder

    init {
        View.inflate(context, R.layout.view_video_capture, this)
        previewSurfaceHolder = findViewById<SurfaceView>(R.id.vcvPreview).holder
        record = findViewById(R.id.vcvRecord)
        accept = findViewById(R.id.vcvAccept)
        decline = findViewById(R.id.vcvDecline)
        thumbnail = findViewById(R.id.vcvThumbnail)
    }

    fun setRecordingButtonInterface(buttons: RecordingButtonInterface) {
        record.setOnClickListener { buttons.onRecordButtonClicked() }
        accept.setOnClickListener { buttons.onAcceptButtonClicked() }
        decline.setOnClickListener { buttons.onDeclineButtonClicked() }
    }

    /**
     * Both states before a finished recording clear the thumbnail; only the label of the record
     * button differs.
     */
    fun updateUINotRecording() {
        record.setText(R.string.camera_record)
        showThumbnail(null)
    }

    fun updateUIRecordingOngoing() {
        record.setText(R.string.camera_stop)
        showThumbnail(null)
    }

    fun updateUIRecordingFinished(bitmap: Bitmap) = showThumbnail(bitmap)

    // With a thumbnail: it and the accept and decline buttons instead of the record button.
    private fun showThumbnail(bitmap: Bitmap?) {
        // A null bitmap means no thumbnail: record shows and the other three hide. Any bitmap
        // flips all four.
        val finished = if (bitmap == null) View.GONE else View.VISIBLE
        record.visibility = if (bitmap == null) View.VISIBLE else View.GONE
        accept.visibility = finished
        decline.visibility = finished
        thumbnail.visibility = finished
        thumbnail.setImageBitmap(bitmap)
    }
}
