/*
 * Drives the video capture screen and its recorder under Robolectric, checking the result code and
 * extras the screen hands back and the order of the recorder's callbacks. The first test takes a
 * new activity from capture() for each ending (accept, decline, back, recording failure), so one
 * ending's result does not carry into the next. The second test wires VideoRecoder to a callback
 * that logs event names and walks it through a stop with nothing running, a start, a stop and a
 * third toggle.
 */
package com.minotix.adivina

import android.app.Activity
import android.content.Intent
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import com.minotix.adivina.Camera.VideoCaptureActivity
import com.minotix.adivina.Camera.VideoFile
import com.minotix.adivina.Camera.camara.CameraWrapper
import com.minotix.adivina.Camera.configuration.CaptureConfiguration
import com.minotix.adivina.Camera.configuration.PredefinedCaptureConfigurations
import com.minotix.adivina.Camera.recoder.AlreadyUsedException
import com.minotix.adivina.Camera.recoder.VideoRecoder
import com.minotix.adivina.Camera.recoder.VideoRecoderInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoCaptureTest {
    /**
     * This instance is only read for its extra keys and result code; it is never started.
     */
    private val keys = VideoCaptureActivity()

    private fun capture(): VideoCaptureActivity {
        val intent = Intent(AppHost.app, VideoCaptureActivity::class.java).putExtra(keys.EXTRA_OUTPUT_FILENAME, "toma.mp4")
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks below.
        return Robolectric.buildActivity(VideoCaptureActivity::class.java, intent).setup().get()
    }

    @Test
    fun `the capture screen records, offers the take and returns the file, or cancels, or reports the recorder's error`() {
        AppHost.thumbnailFrame("toma.mp4")
        val accepted = capture()
        // The first click starts recording, so the same button then shows the stop text; the
        // second click stops and shows the accept button.
        accepted.findViewById<View>(R.id.vcvRecord).performClick()
        assertEquals(AppHost.app.getString(R.string.camera_stop), accepted.findViewById<Button>(R.id.vcvRecord).text)
        accepted.findViewById<View>(R.id.vcvRecord).performClick()
        assertEquals(View.VISIBLE, accepted.findViewById<View>(R.id.vcvAccept).visibility)
        // Stopping does not finish the screen; the result comes from the accept click.
        assertFalse(accepted.isFinishing)
        accepted.findViewById<View>(R.id.vcvAccept).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).resultCode)
        assertEquals(VideoFile("toma.mp4").fullPath, shadowOf(accepted).resultIntent.getStringExtra(keys.EXTRA_OUTPUT_FILENAME))

        val declined = capture()
        declined.findViewById<View>(R.id.vcvDecline).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)
        val back = capture()
        // Back ends the screen the same way decline does, with RESULT_CANCELED.
        back.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)

        val failed = capture()
        // The failure is driven by calling the recorder callback directly; the screen must finish
        // with the custom error code and pass the message back unchanged.
        failed.onRecordingFailed("sin cámara")
        assertEquals(keys.RESULT_ERROR, shadowOf(failed).resultCode)
        assertEquals("sin cámara", shadowOf(failed).resultIntent.getStringExtra(keys.EXTRA_ERROR_MESSAGE))
        assertTrue(failed.isFinishing)
    }

    @Test
    fun `the recorder starts, stops once and then refuses, and a stop with nothing running does nothing`() {
        val events = mutableListOf<String>()
        val callback = object : VideoRecoderInterface {
            override fun onRecordingStarted() { events += "started" }
            override fun onRecordingStopped(message: String) { events += "stopped" }
            override fun onRecordingSuccess() { events += "success" }
            override fun onRecordingFailed(message: String) { events += "failed" }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val configuration = CaptureConfiguration(PredefinedCaptureConfigurations.CaptureResolution.RES_480P,
            PredefinedCaptureConfigurations.CaptureQuality.LOW, 70000, 40000)
        val recorder = VideoRecoder(activity, callback, configuration, VideoFile("toma.mp4"), CameraWrapper(), SurfaceView(activity).holder)
        // A stop before any start must emit no callback at all.
        recorder.stopRecording("nada")
        assertEquals(emptyList<String>(), events)
        recorder.toggleRecording()
        assertEquals(listOf("started"), events)
        recorder.toggleRecording()
        // A successful stop reports success before stopped.
        assertEquals(listOf("started", "success", "stopped"), events)
        // After one stop, toggling again throws AlreadyUsedException instead of starting a new
        // take.
        assertThrows(AlreadyUsedException::class.java) { recorder.toggleRecording() }
    }
}
