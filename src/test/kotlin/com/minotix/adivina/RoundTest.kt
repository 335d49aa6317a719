/*
 * Plays whole rounds of the guessing game by hand. Home's grid opens a card, and its play button
 * starts Play for a result. The test then feeds Play accelerometer events and calls its timer
 * steps directly, instead of waiting for real time. Results reach Home through the shared
 * Singleton, which Home reads when it resumes, and word availability is kept per category through
 * SharedPreference. Each test starts from AppHost.prepare with an accelerometer added, so every
 * Play sees a sensor unless a test removes it.
 */
package com.minotix.adivina

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import com.minotix.adivina.Class.Home
import com.minotix.adivina.Class.Play
import com.minotix.adivina.Utils.SharedPreference
import com.minotix.adivina.Utils.Singleton
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class RoundTest {
    private val app get() = AppHost.app
    private val singleton get() = Singleton.getInstance()
    /**
     * Words of category "2" with a leading space, because that is how Play shows them in wordText;
     * shown words are compared against this list, not against the raw file.
     */
    private val animals get() = SharedPreference.leerAchivoContenidoCategoria(app, "2").map { " $it" }
    /**
     * Timestamp of the last fake sensor event; it only grows, so within a test each event comes
     * 2000 after the one before.
     */
    private var clock = 0L
    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer get() = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    @Before
    fun setUp() {
        AppHost.prepare()
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        AppHost.thumbnailFrame("adivina.mp4")
    }

    /** Opens the card at that grid position and presses play: Home starts Play for a result. */
    private fun openPlay(home: Home, position: Int = 2): ActivityController<Play> {
        // The 2000 idle lets the card's opening settle before its play button is looked up in
        // Home.
        AppHost.gridItem(home, position).performClick()
        AppHost.idleFor(2000)
        home.findViewById<View>(R.id.btPlaySelectCard).performClick()
        // Takes the intent Home started for a result and builds Play from it, so Play gets the
        // same extras as in the app.
        val started = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals("adivina.mp4", started.getStringExtra(Play.EXTRA_OUTPUT_FILENAME))
        return Robolectric.buildActivity(Play::class.java, started).setup()
    }

    private fun tilt(play: Play, x: Float, z: Float) {
        clock += 2000
        // Y is held at 0.1, so only x and z vary. X near 9.8 is upright, z near -9.8 gives
        // CORRECTO and z near 9.8 gives PASO, as the tests below assert.
        play.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(clock).setValues(floatArrayOf(x, 0.1f, z)).build())
    }

    private fun upright(play: Play) = tilt(play, 9.8f, 0.3f)
    private fun word(play: Play) = play.findViewById<TextView>(R.id.wordText).text.toString()
    private fun background(play: Play) = (play.findViewById<View>(R.id.backgroundText).background as ColorDrawable).color

    /** Upright starts the count; 3-2-1 leads to the first word. */
    private fun start(play: Play): List<String> {
        // Two upright readings come before Play shows the ready text.
        tilt(play, 9.8f, 0f)
        tilt(play, 9.8f, 0f)
        assertEquals(app.getString(R.string.esta_listo), word(play))
        // Seven steps of the start timer: the third to sixth show 3, 2, 1, 1, and the seventh
        // shows the first word, so callers read that word after this returns.
        return (1..7).map { play.timer_inicial(); word(play) }
    }

    /** A round: the first word guessed at 00:56, the second passed at 00:53, the third left when the time runs out. */
    private fun playRound(play: Play): List<String> {
        start(play)
        val shown = mutableListOf(word(play))
        // Each timer_juego call is one second, and the clock reads 59 minus the calls so far:
        // three calls put it at 00:56, and 58 calls at 00:01.
        repeat(3) { play.timer_juego() }
        tilt(play, 0f, -9.8f)
        upright(play)
        shown.add(word(play))
        repeat(3) { play.timer_juego() }
        tilt(play, 0f, 9.8f)
        upright(play)
        shown.add(word(play))
        // 3 + 3 + 54 makes 60 steps: the 59th runs the time out and the 60th ends Play, as the
        // first test checks step by step.
        repeat(54) { play.timer_juego() }
        return shown
    }

    private fun roundThenResults(): Pair<Home, List<String>> {
        val controller = AppHost.launchHome()
        val play = openPlay(controller.get())
        val shown = playRound(play.get())
        // Play finishes half a second after its last step; pausing and resuming Home then makes it
        // pick the round's outcome up from Singleton.
        AppHost.idleFor(500)
        controller.pause().resume()
        return controller.get() to shown
    }

    @Test
    fun `a round counts down, shows the category's words, marks tilts and ends with the clock`() {
        val play = openPlay(AppHost.launchHome().get()).get()
        // drop(2) skips the two entries before the count and dropLast(1) the first word, leaving
        // the count itself.
        assertEquals(listOf("3", "2", "1", "1"), start(play).drop(2).dropLast(1))
        val first = word(play)
        assertTrue(first, first in animals)
        assertEquals(app.getString(R.string.camera_stop), play.findViewById<Button>(R.id.vcvRecord).text)

        tilt(play, 0f, -9.8f)
        assertEquals("CORRECTO", word(play))
        assertEquals(app.getColor(R.color.green), background(play))
        // Only the guessed word raises cantidad_palabras; the pass below does not touch it.
        assertEquals(1, singleton.cantidad_palabras)
        upright(play)
        val second = word(play)
        assertTrue(second in animals && second != first)
        tilt(play, 0f, 9.8f)
        assertEquals("PASO", word(play))
        assertEquals(app.getColor(R.color.orange), background(play))
        upright(play)
        // The third word differs from both earlier ones, since a word already shown is not drawn
        // again.
        assertTrue(word(play) in animals - first - second)

        repeat(58) { play.timer_juego() }
        assertEquals("00:01", play.findViewById<TextView>(R.id.timeText).text)
        play.timer_juego()
        assertEquals("Se acabó el tiempo", word(play))
        assertEquals("true", singleton.termino_juego)
        // Only the first two entries are checked, because the third word was still showing when
        // the time ran out.
        assertEquals(listOf(first to true, second to false), singleton.lista.take(2).map { it.palabra to it.adivino })
        play.timer_juego()
        // The 60th step shows the recorded video's thumbnail before Play closes.
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.vcvThumbnail).visibility)
        AppHost.idleFor(500)
        assertTrue(play.isFinishing)
    }

    @Test
    fun `the results list the round's words, the guessed count and their times`() {
        val (home, shown) = roundThenResults()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fondo_resultados).visibility)
        val list = home.findViewById<ListView>(R.id.resultados)
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) as TextView }
        assertEquals(shown, rows.map { it.text.toString() })
        // Guessed words are listed in white and passed ones in red; the word left showing at the
        // end counts as passed.
        assertEquals(listOf(R.color.white, R.color.red, R.color.red).map { app.getColor(it) }, rows.map { it.currentTextColor })
        assertEquals("1", home.findViewById<TextView>(R.id.cant_correctas).text)
        val json = JSONArray(singleton.jsonPalabras)
        assertEquals(listOf("CORRECTO", "PASO", "PASO"), (0..2).map { json.getJSONObject(it).getString("estado_palabra") })
        assertEquals(listOf(6 to 8, 9 to 11, 12 to 11), (0..2).map { json.getJSONObject(it).let { o -> o.getInt("tiempo_inicio") to o.getInt("tiempo_fin") } })

        // Tapping the results backdrop hides it, and "play again" then starts Play for a result
        // straight from Home.
        home.findViewById<View>(R.id.fondo_resultados).performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id.fondo_resultados).visibility)
        home.findViewById<View>(R.id.jugar_nuevo).performClick()
        assertEquals(Play::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun `the round's video shows each word and its result at its second`() {
        val (home, shown) = roundThenResults()
        home.findViewById<View>(R.id.compartir).performClick()
        val video = home.findViewById<VideoView>(R.id.video)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals("/sdcard/adivina.mp4", shadowOf(video).videoPath)
        // Video time maps to the clock as 60 minus the display. 4000 ms is 00:56, when the first
        // word was guessed; 5000 ms is 00:55, showing the second word; 7000 ms is 00:53, when it
        // was passed.
        shadowOf(video).setDuration(60000)
        video.seekTo(4000)
        // The prepared callback is fired by hand, and Home's overlay then follows the position, so
        // each check waits instead of reading at once.
        shadowOf(video).onPreparedListener.onPrepared(null)
        AppHost.waitUntil("CORRECTO at 00:56") { home.estado_palabra_jugada!!.text == "CORRECTO" }
        assertEquals(app.getColor(R.color.green), (home.color_palabra!!.background as ColorDrawable).color)
        video.seekTo(5000)
        AppHost.waitUntil("the second word at 00:55") { home.palabra_jugada!!.text == shown[1] }
        video.seekTo(7000)
        AppHost.waitUntil("PASO at 00:53") { home.estado_palabra_jugada!!.text == "PASO" }
        assertEquals(app.getColor(R.color.orange), (home.color_palabra!!.background as ColorDrawable).color)
        video.seekTo(60000)
    }

    @Test
    fun `sharing sends the video through the app's provider with the score`() {
        val (home, _) = roundThenResults()
        home.findViewById<View>(R.id.compartir).performClick()
        // The first press opens the video, as the previous test shows; the second sends the share
        // chooser.
        home.findViewById<View>(R.id.compartir).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", share.type)
        assertEquals("com.minotix.adivina.provider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        // The text joins the guessed count and the category name with the store link taken from
        // resources.
        assertEquals("Acerté 1 palabras de la categoría ANIMALES" + app.getString(R.string.urlStore), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `words come in random order without repeats, each one is kept as played, and the count carries over`() {
        val home = AppHost.launchHome().get()
        val all = animals
        val first = openPlay(home).get()
        // Each mostrar_palabra draws one word and lowers the category's available count, so three
        // draws leave the size minus three.
        val seen = (1..3).map { first.mostrar_palabra(); word(first) }
        assertEquals(all.size - 3, SharedPreference.getCntCartasDisponibles(app, "2"))
        first.onBackPressed()
        // Leaving with back returns RESULT_CANCELED, and the words already drawn stay used for the
        // next Play.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).resultCode)
        AppHost.idleFor(2000)
        val next = openPlay(home).get()
        val rest = (4..all.size).map { next.mostrar_palabra(); word(next) }
        assertEquals(all.toSet(), (seen + rest).toSet())
        // Once every word has been drawn, the available count is back at the full list size.
        assertEquals(all.size, SharedPreference.getCntCartasDisponibles(app, "2"))
        next.finalizo_juego()
        // After finalizo_juego the list holds only this second Play's words, in draw order.
        assertEquals(rest, singleton.lista.map { it.palabra })
    }

    @Test
    fun `only clear tilts count and the round starts only upright, with an accelerometer`() {
        val play = openPlay(AppHost.launchHome().get()).get()
        tilt(play, 0f, 9.8f)
        tilt(play, 0f, 9.8f)
        // Tilted readings before the round do not start it, so the prompt to start stays.
        assertEquals(app.getString(R.string.iniciar_juego), word(play))
        start(play)
        val shown = word(play)
        tilt(play, 8f, 6f)
        // Readings with neither axis near 9.8 count as neither a guess nor a pass, so the word
        // stays.
        tilt(play, 7f, -5f)
        assertEquals(shown, word(play))

        // Without an accelerometer, Play registers no sensor listener at all.
        shadowOf(sensors).removeSensor(accelerometer)
        val home = AppHost.launchHome().get()
        val still = openPlay(home)
        assertFalse(shadowOf(sensors).hasListener(still.get()))
    }

    @Test
    fun `the category's name picks its word list, and an unknown name falls back to baby shower`() {
        val home = AppHost.launchHome().get()
        for ((name, id) in listOf("AÑOS 80" to "18", "SÓLO MÉXICO" to "30", "CIENCIA" to "34")) {
            // Play picks its word file from categoria_selec in Singleton; each name here maps to
            // the file id beside it.
            singleton.categoria_selec = name
            val play = Robolectric.buildActivity(Play::class.java, Intent(home, Play::class.java)).setup().get()
            play.mostrar_palabra()
            assertTrue(name, word(play).trim() in SharedPreference.leerAchivoContenidoCategoria(app, id))
        }
        // No round ended in this test, and JSON_Respuestas returns vacio in that case.
        assertEquals("vacio", home.JSON_Respuestas())
    }
}
