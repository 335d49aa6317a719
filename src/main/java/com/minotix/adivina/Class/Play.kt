/*
 * Runs one timed round of a tilt-to-answer word guessing game while recording video from the
 * camera. onCreate builds the views, sounds and video recorder, onStart loads the chosen
 * category's word deck, and onResume registers the accelerometer. The first qualifying tilt calls
 * empezar_juego, which starts recording and a one-second Timer; its ticks are posted to the main
 * thread and run timer_inicial for the countdown, then timer_juego for the 59-second round. During
 * the round, onSensorChanged turns the phone's angle into pass, correct or next-word actions, and
 * mostrar_palabra, paso_palabra and correcta_palabra keep the played-word list. Scores and logs go
 * to the shared Singleton, and finalizo_juego publishes them and closes the screen once the end
 * sound has played.
 */
package com.minotix.adivina.Class

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.minotix.adivina.Camera.VideoFile
import com.minotix.adivina.Camera.camara.CameraWrapper
import com.minotix.adivina.Camera.configuration.CaptureConfiguration
import com.minotix.adivina.Camera.recoder.AlreadyUsedException
import com.minotix.adivina.Camera.recoder.VideoRecoder
import com.minotix.adivina.Camera.recoder.VideoRecoderInterface
import com.minotix.adivina.Camera.view.RecordingButtonInterface
import com.minotix.adivina.Camera.view.VideoCaptureView
import com.minotix.adivina.R
import com.minotix.adivina.Response.VO.WordsPlayedAllVO
import com.minotix.adivina.Response.VO.WordsPlayedVO
import com.minotix.adivina.Utils.SharedPreference
import com.minotix.adivina.Utils.Singleton

import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the video recorder's callback, the accelerometer listener and the capture view's button
 * listener. The game state below is therefore driven both by lifecycle calls and by these
 * callbacks.
 */
class Play : Activity(), VideoRecoderInterface, SensorEventListener, RecordingButtonInterface {

    private var fontHelvetica: Typeface? = null
    private var tiempo: TextView? = null
    private var palabra: TextView? = null
    /**
     * Holds the text that was on screen when a tilt was detected. It decides whether a PASO or
     * CORRECTO was already shown and names the word being scored.
     */
    private var palabra_anterior: String? = null
    private var patrocinador: ImageView? = null
    private var fondo_palabra : LinearLayout?= null
    private var fondo_juego : RelativeLayout?= null
    /**
     * Shared state written here: the correct-word count, the end flag, the played list, the start
     * time and both logs. categoria_selec is read to pick the deck.
     */
    private var singleton: Singleton= Singleton.getInstance()

    /**
     * Holds one entry per word shown. mostrar_palabra appends each as not guessed, and
     * paso_palabra or correcta_palabra overwrite the last entry, so after a word is shown the last
     * item describes that word.
     */
    private var palabras_jugadas: ArrayList<WordsPlayedVO> = ArrayList<WordsPlayedVO>()
    private var palabras_jugadas_todas: ArrayList<WordsPlayedAllVO>? = ArrayList<WordsPlayedAllVO>()

    /**
     * Latest and previous accelerometer readings. Previous values that are all zero mean no
     * reading has been seeded yet.
     */
    private var curX: Float  = 0f
    private var curY : Float = 0f
    private var curZ : Float= 0f
    private var prevX: Float  = 0f
    private var prevY: Float  = 0f
    private var prevZ: Float  = 0f
    /**
     * last_movement is the timestamp of the last reading allowed to act, and last_update is that
     * of the last reading that passed the movement filter. Both use SensorEvent.timestamp, which
     * counts in nanoseconds.
     */
    private var last_movement: Long = 0
    private var last_update: Long = 0


    /**
     * Seconds left in the current phase. empezar_juego sets it to 6 for the countdown and
     * timer_inicial sets it to 59 for the round; each Timer tick lowers it by one.
     */
    private var time: Int= 10
    private var mTimer: Timer?= null
    private var mTask : TimerTask?= null
    /**
     * Created with the activity during field initialization, so runnables posted from the Timer
     * thread update views on the UI thread.
     */
    val mTimerHandler : Handler = Handler()

    /**
     * Fixed at 4; onSensorChanged checks it before acting on a pass or correct tilt.
     */
    private val time2: Int= 4
    private var mTimer2: Timer?= null
    private var mTask2 : TimerTask?= null
    private val mTimerHandler2 : Handler = Handler()

    /**
     * empezar stays true until the first qualifying tilt starts the game. conteo_inicial is true
     * only while the pre-round countdown runs; temporizador dispatches on it, and tilts are
     * ignored while it is set.
     */
    private var empezar: Boolean? = true
    private var paso: Boolean?= true
    private var correcto : Boolean?= false
    var conteo_inicial : Boolean?= false

    /**
     * Word list of the selected category. It is kept as an array so mostrar_palabra can swap
     * entries in place and persist the new order.
     */
    private var listaContenidoCategoria : List<String>?=null;
    private var palabras: Array<String>? = null;

    /**
     * Sound players are created in onCreate, reset on stop or back, and released in onDestroy.
     * finalizo is created fresh each time a round ends.
     */
    private var mPlayerincorect : MediaPlayer?= null
    private var mPlayercorrect : MediaPlayer?= null
    private var mPlayerinicio : MediaPlayer?= null
    private var mPlayerfinal : MediaPlayer?= null
    private var finalizo : MediaPlayer?= null;

    private val context:Play= this@Play;
    private var idCategoria: String= "1";

    /**
     * The recorder is built in initializeRecordingUI from mCaptureConfiguration and mVideoFile.
     * mVideoRecorded is set by onRecordingSuccess and survives recreation through
     * onSaveInstanceState.
     */
    private var mVideoRecorder: VideoRecoder? = null
    internal var mVideoFile: VideoFile? = null
    private var mCaptureConfiguration: CaptureConfiguration? = null
    private var mVideoRecorded: Boolean = false
    private var mVideoCaptureView: VideoCaptureView? = null

    companion object {
        private const val TAG_LOG = "JugarActivity"
        /**
         * Custom result code returned by finishError. The string keys below name intent extras and
         * saved-state entries.
         */
        val RESULT_ERROR = 753245;
        val EXTRA_OUTPUT_FILENAME = "com.minotix.adivina.extraoutputfilename"
        val EXTRA_CAPTURE_CONFIGURATION = "com.minotix.adivina.extracaptureconfiguration"
        val EXTRA_ERROR_MESSAGE = "com.minotix.adivina.extraerrormessage"
        private val SAVED_RECORDED_BOOLEAN = "com.minotix.adivina.savedrecordedboolean"
        protected val SAVED_OUTPUT_FILENAME = "com.minotix.adivina.savedoutputfilename"
    }

    /**
     * initializeCaptureConfiguration must run before initializeRecordingUI, which dereferences the
     * configuration and file with !!. Any exception during setup, such as a missing view or font
     * asset, closes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(TAG_LOG, "onCreate")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        try {
            setContentView(R.layout.play)
            initializeCaptureConfiguration(savedInstanceState)
            mVideoCaptureView = findViewById<View>(R.id.videoCapture) as VideoCaptureView
            if (mVideoCaptureView == null) return
            initializeRecordingUI()

            tiempo= findViewById<View>(R.id.timeText) as TextView
            palabra= findViewById<View>(R.id.wordText) as TextView
            patrocinador= findViewById<View>(R.id.sponsor) as ImageView
            fondo_palabra= findViewById<View>(R.id.backgroundText) as LinearLayout
            fondo_juego= findViewById<View>(R.id.backgroundPlay) as RelativeLayout


            fontHelvetica = Typeface.createFromAsset(getResources().getAssets(), "helvetica.otf")
            palabra!!.setTypeface(fontHelvetica, Typeface.BOLD)
            tiempo!!.setTypeface(fontHelvetica, Typeface.BOLD)

            // Resets per-round state. Zeroing cantidad_palabras makes correcta_palabra count only
            // this round.
            palabras_jugadas.clear()

            palabra!!.setText(getResources().getString(R.string.iniciar_juego))
            tiempo!!.setVisibility(View.INVISIBLE)

            singleton.cantidad_palabras = 0;

            this.mPlayerinicio = MediaPlayer.create(this, R.raw.start)
            this.mPlayerfinal =  MediaPlayer.create(this, R.raw.conteofinal)
            this.mPlayercorrect =  MediaPlayer.create(this, R.raw.correct_sound)
            this.mPlayerincorect =  MediaPlayer.create(this, R.raw.incorrect_sound)

            // The end flag is kept as the string "false" or "true"; finalizo_juego sets it to
            // "true".
            singleton.termino_juego = "false"
        } catch (e: Exception) {
            Log.e(TAG_LOG, "onCreate FINISH")
            finish()
        }

    }

    /**
     * The deck is reloaded on every start, so palabras reflects the order and available count
     * persisted by earlier rounds.
     */
    override fun onStart() {
        super.onStart()
        Log.e(TAG_LOG, "onStart")
        cargar_palabras()
    }

    override fun onPause() {
        Log.e(TAG_LOG, "onPause")
        // Any recording in progress is stopped and the recorder's resources are released before
        // the activity pauses.
        if (mVideoRecorder != null) {
            mVideoRecorder?.stopRecording(null)
        }
        releaseAllResources()
        super.onPause()
        Log.e(TAG_LOG, "onPause")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Log.e(TAG_LOG, "onBackPressed")

        // The !! on the players throws if any is null; the catch absorbs that, so finish() is
        // still reached.
        try{

            finishCancelled()

            mPlayerinicio!!.reset()
            mPlayerfinal!!.reset()
            mPlayercorrect!!.reset()
            mPlayerincorect!!.reset()
        }
        catch(e: Exception){
            Log.e(TAG_LOG, "onBackPressed Exception")
        }
        Log.e(TAG_LOG, "onBackPressed FINISH")
        finish()
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG_LOG, "onResume")

        // The listener is registered only if the device reports an accelerometer. empezar_juego is
        // called only from onSensorChanged, so without that sensor the round never starts.
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)

        Log.e(TAG_LOG, "onResume register listener acelerometro")
        if (sensors.size > 0) {
            sensorManager.registerListener(this,sensors[0],SensorManager.SENSOR_DELAY_GAME)
        }else{
            Log.e(TAG_LOG, "No tiene el sensor disponible")
        }

        // The sponsor image stays hidden until mostrar_palabra shows the first word.
        patrocinador!!.setVisibility(View.INVISIBLE)

    }

    override fun onStop() {
        super.onStop()
        Log.e(TAG_LOG, "onStop")
        try{

            // Stopping the screen ends the activity with RESULT_CANCELED. After that, sounds and
            // the timer are stopped.
            finishCancelled()

            mPlayerinicio?.reset()
            mPlayerfinal?.reset()
            mPlayercorrect?.reset()
            mPlayerincorect?.reset()

            mTask?.cancel()
            mTimer?.cancel()
            mTimer?.purge()
        }
        catch(e: Exception){
            Log.e(TAG_LOG, "onStop")
        }
        // This sits outside the try block, so the listener is removed even if the cleanup above
        // throws.
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.unregisterListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG_LOG, "onDestroy")
        mPlayerinicio?.release()
        mPlayerfinal?.release()
        mPlayercorrect?.release()
        mPlayerincorect?.release()
        finalizo?.release()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Locks on the activity so readings are handled one at a time. Depending on the state, a
        // reading may start the game, mark a pass or a correct answer, or show the next word.
        synchronized(this){
            var curTime : Long = event.timestamp

            curX = event.values[0]
            curY = event.values[1]
            curZ = event.values[2]

            // The first reading seeds the previous values and both timestamps. This makes diffTime
            // zero, so that reading triggers no action.
            if (prevX==0f && prevY==0f && prevZ==0f) {
                last_update = curTime
                last_movement = curTime
                prevX = curX
                prevY = curY
                prevZ = curZ
            }

            // Normalizes a copy of the reading to unit length, so the z component is the cosine of
            // the angle between the device's z axis and the measured vector; i is that angle in
            // degrees. Examples: lying face up, (0, 0, 9.81) gives i = 0; held upright, z near 0
            // gives i = 90; face down gives i = 180.
            val values = event.values.clone()
            val gravitySquared = values[0].toDouble() * values[0] + values[1] * values[1] + values[2] * values[2]
            val gravity = Math.sqrt(gravitySquared).toFloat()

            values[0] /= gravity
            values[1] /= gravity
            values[2] /= gravity
            val i = java.lang.Math.round(
                Math.toDegrees(
                    Math.acos(
                        values[2].toDouble()
                    )
                )
            ).toInt()

            val diffTime = curTime - last_update

            if (diffTime > 0) {
                // Divides a change measure by the elapsed time. Readings at or below the tiny
                // threshold are skipped entirely and leave the previous values untouched.
                var movement = Math.abs(curX+curY+curZ - (prevX-prevY-prevZ))/diffTime;
                if (movement > 0.00000001f) {

                    // Throttle: a reading acts only if at least 1500 timestamp units have passed
                    // since the last acting reading. last_movement moves only when this branch
                    // runs.
                    if((curTime - last_movement) >= 1500){

                        // Before the game, the round starts once the z reading drops to 1.5 or
                        // less, down from about 9.8 when the phone lies face up. empezar is
                        // cleared first so the start happens only once.
                        if(empezar!!){
                            if(curZ <=1.5){
                                empezar = false;
                                empezar_juego();
                            }
                        }else{

                            // Tilts are ignored during the countdown and after the time-up text is
                            // shown.
                            if(!(palabra!!.getText().toString().equals("Se acabó el tiempo")) && conteo_inicial == false){

                                // A face-up tilt (i under 45) counts as a pass. Checking the
                                // previous text stops the pass from being recorded again while the
                                // phone stays tilted. The color log gets the word before its text
                                // is replaced.
                                if(i < 45 && time2 == 4){
                                    palabra_anterior = palabra!!.getText().toString();
                                    if(!(palabra_anterior!!.equals("PASO")) && !(palabra_anterior!!.equals("CORRECTO"))){
                                        Log.e(TAG_LOG, "MOSTRAR PASO");
                                        paso_palabra(palabra_anterior!!);
                                        fondo_palabra!!.setBackgroundColor(getResources().getColor(R.color.orange))
                                        singleton.logColores.add(arrayOf(palabra!!.getText().toString(),"0xF7931E46"))
                                        palabra!!.setText("PASO");
                                    }
                                }
                                // A face-down tilt (i over 130) counts as a correct answer, with
                                // the same repeat guard as the pass branch.
                                if(i > 130 && time2 == 4){
                                    palabra_anterior = palabra!!.getText().toString();
                                    if(!(palabra_anterior!!.equals("CORRECTO")) && !(palabra_anterior!!.equals("PASO"))){
                                        Log.e(TAG_LOG, "MOSTRAR CORRECTO");
                                        correcta_palabra(palabra_anterior!!);
                                        fondo_palabra!!.setBackgroundColor(getResources().getColor(R.color.green))

                                        singleton.logColores.add(arrayOf(palabra!!.getText().toString(),"0x17B50046"))

                                        palabra!!.setText("CORRECTO");
                                    }
                                }


                                // Bringing the phone back upright (i between 85 and 92, which
                                // already includes 90) after PASO or CORRECTO shows the next word
                                // on a blue background. Example: i = 88 while CORRECTO is shown
                                // calls mostrar_palabra.
                                if((i==90) || (85<=i)&&(92>=i)){

                                    if((palabra!!.getText().toString().equals("PASO"))){
                                        Log.e("ACC", "MOSTRAR POR PASO curX = " + curX+ "curZ =" + curZ);
                                        fondo_palabra!!.setBackgroundColor(getResources().getColor(R.color.blue))
                                        mostrar_palabra();
                                    }else if((palabra!!.getText().toString().equals("CORRECTO"))){
                                        Log.e("ACC", "MOSTRAR POR CORRECTO curX = " + curX+ "curZ =" + curZ);
                                        fondo_palabra!!.setBackgroundColor(getResources().getColor(R.color.blue))
                                        mostrar_palabra();
                                    }
                                }
                            }
                        }
                        last_movement = curTime;//guardo el tiempo
                    }
                    // The previous values and last_update advance on every reading that passes the
                    // movement filter, including throttled ones.
                    prevX = curX;
                    prevY = curY;
                    prevZ = curZ;

                    last_update = curTime;
                }


            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    /**
     * Draws the next word without replacement. The first cntCartasDisponibles entries of palabras
     * are still available, and the persisted order and count carry the deck across rounds.
     */
    fun mostrar_palabra(){
        Log.e(TAG_LOG, "mostrar_palabra")
        patrocinador!!.setVisibility(View.VISIBLE)
        // Reads the seconds from timer text of the form "00:ss". Text without a colon followed by
        // a number makes the index or toInt call throw.
        var str_array = tiempo?.getText().toString().split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var cntCartasDisponibles = SharedPreference.getCntCartasDisponibles(context, idCategoria);
        // With a count of 0, no word is shown or recorded.
        if (cntCartasDisponibles == 0 )
        {
            Log.e("TAG", "error de contador");
            return
        }
        else if(cntCartasDisponibles == 1)
        {
            // In the branch below, the random index is never 0, so index 0 becomes the last
            // available card. Showing it resets the count to the full array size, reopening the
            // whole deck.
            palabra!!.setText(" "+palabras!![0]);
            singleton.logMensajes.add(arrayOf(System.currentTimeMillis().toString(),singleton.startTime.toString(),(" "+palabras!![0])))
            SharedPreference.setCntCartasDisponibles(context,idCategoria, palabras!!.size);
        }
        else {
            // The random index falls in 1..cnt-1. Example: cnt = 5 and random = 2 shows
            // palabras[2], swaps it with palabras[4] and lowers the count to 4. The shown word now
            // lies outside the available range 0..3.
            var random = Random().nextInt(cntCartasDisponibles - 1) + 1;
            palabra!!.setText(" "+palabras!![random]);
            singleton.logMensajes.add(arrayOf(System.currentTimeMillis().toString(),singleton.startTime.toString(),(" "+palabras!![random])))
            var z = palabras!![cntCartasDisponibles-1]; //ultimo
            palabras!![cntCartasDisponibles-1]=palabras!![random];
            palabras!![random]= z//cambio palabra random por la ultima carta disponible
            cntCartasDisponibles--;
            // If the count reaches zero, it is reset to the full array size.
            if (cntCartasDisponibles == 0) {
                cntCartasDisponibles = palabras!!.size
            }

            SharedPreference.modificarAchivoContenidoCategoria(context,idCategoria,palabras!!.asList());
            SharedPreference.setCntCartasDisponibles(context,idCategoria, cntCartasDisponibles);
        }
        // The entry starts as not guessed, with the seconds left. A later pass or correct tilt
        // overwrites it.
        val word: WordsPlayedVO = WordsPlayedVO()
        word.palabra = palabra!!.getText().toString()
        word.adivino = false
        word.tiempo = str_array[1].toInt()
        palabras_jugadas.add(word)
    }

    /**
     * Creates a new Timer whose first tick comes after 1 ms, then every 1000 ms. Each tick is
     * posted to the main thread. The same timer runs both the countdown and the round, switching
     * when conteo_inicial becomes false.
     */
    fun temporizador(){
        Log.e(TAG_LOG, "temporizador")

        mTimer = Timer();

        mTask = object : TimerTask() {
            override fun run() {
                mTimerHandler.post(Runnable {
                    if(conteo_inicial!!){
                        timer_inicial()
                    }
                    else
                    {
                        timer_juego()
                    }
                })
            }
        }
        mTimer?.schedule(mTask, 1, 1000);
    }


    /**
     * Trace from 59: the first tick shows 00:58, at 10 the final-countdown sound starts, and at 0
     * that player is reset and the game ends. The next tick, with time already 0, cancels the
     * timer and toggles the recorder a second time, after the toggle in empezar_juego.
     */
    fun timer_juego()
    {
        if(time != 0){
            time--;
            tiempo!!.setVisibility(View.VISIBLE)

            // Zero-pads single digits so the text keeps the "00:ss" form that the parsers split
            // on.
            if(time<10){
                tiempo!!.setText("00:0"+time)
            }else{
                tiempo!!.setText("00:"+time)
            }

            if(time == 10){
                mPlayerfinal!!.start()
            }

            if(time==0){
                mPlayerfinal!!.reset()
                finalizo_juego();
            }

        }else{
            mTask?.cancel();
            mTimer?.cancel();
            mTimer?.purge();

            try {
                mVideoRecorder?.toggleRecording()
            } catch (e: AlreadyUsedException) {
            }
        }
    }

    /**
     * Trace from 6. Tick 1 goes to 5. Tick 2 records startTime and goes to 4. Tick 3 shows "3" and
     * plays the start sound. Ticks 4 and 5 show "2" and "1". Tick 6 reaches 0 without text, and
     * tick 7 takes the branch that starts the round.
     */
    fun timer_inicial()
    {
        Log.e(TAG_LOG, "timer_inicial")
        if(time > 0){
            if(time==5)
            {
                // Each log entry pairs its own time with this start time.
                singleton.startTime = System.currentTimeMillis()
            }
            paso = false;
            correcto = false;
            time--
            tiempo!!.setVisibility(View.INVISIBLE)

            if((time<=3) && (time != 0))
            {
                palabra!!.setText(""+time);
                singleton.logMensajes.add(arrayOf(System.currentTimeMillis().toString(),singleton.startTime.toString(),(""+time)))
            }

            if(time == 3){
                mPlayerinicio!!.start()
            }
        }else{
            // The countdown ends here: the flags switch, the round gets 59 seconds and the first
            // word is shown. The next tick goes to timer_juego.
            empezar = false;
            conteo_inicial = false;
            time = 59;
            mostrar_palabra();
            tiempo!!.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Starts fresh log lists and a 6-second countdown, then starts the timer and toggles the
     * recorder. AlreadyUsedException is ignored, so the game goes on whether or not the recorder
     * toggles.
     */
    fun empezar_juego(){
        Log.e(TAG_LOG, "empezar_juego")
        palabra!!.setText(getResources().getString(R.string.esta_listo))
        singleton.logMensajes = ArrayList<Array<String>>();
        singleton.logColores = ArrayList<Array<String>>();
        time= 6
        conteo_inicial= true
        temporizador()
        try {
            mVideoRecorder?.toggleRecording()
        } catch (e: AlreadyUsedException) {
        }
    }

    /**
     * Expects palabras_jugadas to be non-empty, since it overwrites the last entry, which is the
     * one mostrar_palabra added for this word.
     */
    fun paso_palabra(palabra_ant : String){
        Log.e(TAG_LOG, "paso_palabra")
        mPlayerincorect!!.start()
        var str_array = tiempo!!.getText().toString().split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val word: WordsPlayedVO = WordsPlayedVO()
        word.palabra = palabra_ant;
        word.adivino = false
        word.tiempo = str_array[1].toInt()
        palabras_jugadas.set(palabras_jugadas.size -1,word)
    }

    /**
     * Works the same way as paso_palabra, but marks the word as guessed and adds one to the
     * round's correct count.
     */
    fun correcta_palabra(palabra_ant : String){
        Log.e(TAG_LOG, "correcta_palabra")
        mPlayercorrect!!.start()
        var str_array = tiempo!!.getText().toString().split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val word: WordsPlayedVO = WordsPlayedVO()
        word.palabra = palabra_ant;
        word.adivino = true
        word.tiempo = str_array[1].toInt()
        palabras_jugadas.set(palabras_jugadas.size -1,word)
        singleton.cantidad_palabras += 1
    }

    fun cargar_palabras(){

        if(singleton.categoria_selec.equals("ACTÚALO"))
        {
            idCategoria ="1";
        }
        else if (singleton.categoria_selec.equals("ANIMALES"))
        {
            idCategoria ="2";
        }
        else if (singleton.categoria_selec.equals("MÚSICA"))
        {
            idCategoria ="3";
        }
        else if (singleton.categoria_selec.equals("LUGARES DEL MUNDO"))
        {
            idCategoria ="4";
        }
        else if (singleton.categoria_selec.equals("PARA NIÑOS"))
        {
            idCategoria ="5";
        }
        else if (singleton.categoria_selec.equals("PElÍCULAS"))
        {
            idCategoria ="6";
        }
        else if (singleton.categoria_selec.equals("PERSONAJES Y CELEBRIDADES"))
        {
            idCategoria ="7";
        }
        else if (singleton.categoria_selec.equals("PROFESIONALES"))
        {
            idCategoria ="8";
        }
        else if (singleton.categoria_selec.equals("CHILE"))
        {
            idCategoria ="9";
        }
        else if (singleton.categoria_selec.equals("ESTADOS DE ÁNIMO"))
        {
            idCategoria ="10";
        }
        else if (singleton.categoria_selec.equals("COLOMBIA"))
        {
            idCategoria ="11";
        }
        else if (singleton.categoria_selec.equals("VENEZUELA"))
        {
            idCategoria ="12";
        }
        else if (singleton.categoria_selec.equals("SERIES Y PROGRAMAS DE TV"))
        {
            idCategoria ="13";
        }
        else if (singleton.categoria_selec.equals("COMIDAS"))
        {
            idCategoria ="14";
        }
        else if (singleton.categoria_selec.equals("FUTBOL"))
        {
            idCategoria ="15";
        }
        else if (singleton.categoria_selec.equals("MARCAS"))
        {
            idCategoria ="16";
        }
        else if (singleton.categoria_selec.equals("TODOS"))
        {
            idCategoria ="17";
        }
        else if (singleton.categoria_selec.contains("80"))
        {
            idCategoria ="18";
        }
        else if (singleton.categoria_selec.contains("90"))
        {
            idCategoria ="19";
        }
        else if (singleton.categoria_selec.equals("DIBUJOS ANIMADOS"))
        {
            idCategoria ="20";
        }
        else if (singleton.categoria_selec.equals("PERSONALES FICTICIOS"))
        {
            idCategoria ="21";
        }
        else if (singleton.categoria_selec.equals("ADIVINA LA BANDA"))
        {
            idCategoria ="22";
        }
        else if (singleton.categoria_selec.equals("VIDEOJUEGOS"))
        {
            idCategoria ="23";
        }
        else if (singleton.categoria_selec.equals("ELEMENTOS QUÍMICOS"))
        {
            idCategoria ="24";
        }
        else if (singleton.categoria_selec.equals("CONSTELACIONES"))
        {
            idCategoria ="25";
        }
        else if (singleton.categoria_selec.equals("FLORES"))
        {
            idCategoria ="26";
        }
        else if (singleton.categoria_selec.equals("LIBROS"))
        {
            idCategoria ="27";
        }
        else if (singleton.categoria_selec.equals("PIEDRAS PRECIOSAS"))
        {
            idCategoria ="28";
        }
        else if (singleton.categoria_selec.equals("SÓLO REGUETON"))
        {
            idCategoria ="29";
        }
        else if (singleton.categoria_selec.equals("SÓLO MÉXICO"))
        {
            idCategoria ="30";
        }
        else if (singleton.categoria_selec.equals("ANIME"))
        {
            idCategoria ="31";
        }
                else if (singleton.categoria_selec.equals("DEPORTES"))
        {
            idCategoria ="32";
        }
        else if (singleton.categoria_selec.equals("SUPERHEROES"))
        {
            idCategoria ="33";
        }
       else if (singleton.categoria_selec.equals("BABY SHOWER"))
        {
            idCategoria ="34";
        }
        else //BABY SHOWER POR DEFECTO
        {
            idCategoria ="34";
        }
        // The !! requires that SharedPreference returns a list for this id.
        listaContenidoCategoria = SharedPreference.leerAchivoContenidoCategoria(context,idCategoria);
        palabras = listaContenidoCategoria!!.toTypedArray();

    }

    /**
     * Publishes the round's results. singleton.lista gets a reference to the same list object. The
     * time-up text also makes onSensorChanged ignore further tilts.
     */
    fun finalizo_juego(){
        Log.e(TAG_LOG, "finalizo_juego")
        this.finalizo = MediaPlayer.create(this, R.raw.finall)
        this.finalizo?.start()

        palabra?.setText("Se acabó el tiempo")
        fondo_palabra!!.setBackgroundColor(getResources().getColor(R.color.red))
        singleton.termino_juego = "true"
        singleton.lista = palabras_jugadas
        tiempo?.setVisibility(View.VISIBLE)
        tiempo?.setText("00:00")

        try{
            mPlayercorrect?.stop()
            mPlayerincorect?.stop()
            mPlayerinicio?.stop()
            mPlayerfinal?.stop()
        }
        catch(e:Exception){

        }
        // The activity finishes once the end sound completes.
        finalizo?.setOnCompletionListener {
            Log.e(TAG_LOG, "finalizo_juego FINISH")
            finish();
            try {
                finalizo?.stop()
            } catch (e: java.lang.Exception) {

            }
        }
    }

    /**
     * Saves the recorded flag and output path so generateVideoRecorded and generateOutputFile can
     * restore them when the activity is recreated.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        Log.e(TAG_LOG, "onSaveInstanceState")
        //do not save current configuration to state
        savedInstanceState.putBoolean(SAVED_RECORDED_BOOLEAN, mVideoRecorded)
        savedInstanceState.putString(SAVED_OUTPUT_FILENAME, mVideoFile?.fullPath)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Ignores AlreadyUsedException; the !! requires initializeRecordingUI to have built the
     * recorder.
     */
    override fun onRecordButtonClicked() {
        Log.e(TAG_LOG, "onRecordButtonClicked")
        try {
            mVideoRecorder!!.toggleRecording()
        } catch (e: AlreadyUsedException) {
        }
    }

    override fun onAcceptButtonClicked() {
        Log.e(TAG_LOG, "onAcceptButtonClicked")
        finishCompleted()
    }

    override fun onDeclineButtonClicked() {
        Log.e(TAG_LOG, "onDeclineButtonClicked")
        finishCancelled()
    }

    override fun onRecordingStarted() {
        Log.e(TAG_LOG, "onRecordingStarted")
        mVideoCaptureView!!.updateUIRecordingOngoing()
    }

    /**
     * Shows the recorder's message, then shows the video thumbnail if the view exists. It then
     * releases the recorder and closes the activity. The !! requires a thumbnail to be produced.
     */
    override fun onRecordingStopped(message: String) {
        Log.e(TAG_LOG, "onRecordingStopped")
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        if (mVideoCaptureView != null) {
            val thumbnail = getVideoThumbnail()
            mVideoCaptureView!!.updateUIRecordingFinished(thumbnail!!)
        }
        releaseAllResources()
        Log.e(TAG_LOG, "finalizo_juego FINISH")
        finish();
    }

    override fun onRecordingSuccess() {
        Log.e(TAG_LOG, "onRecordingSuccess")
        // This flag is saved in onSaveInstanceState and shown as a finished recording after
        // recreation.
        mVideoRecorded = true
    }

    override fun onRecordingFailed(message: String) {
        Log.e(TAG_LOG, "onRecordingFailed")
        finishError(message)
    }

    /**
     * Returns the output video path with RESULT_OK.
     */
    private fun finishCompleted() {
        Log.e(TAG_LOG, "finishCompleted")
        val intent = Intent()
        intent.putExtra(EXTRA_OUTPUT_FILENAME, mVideoFile?.fullPath)
        setResult(Activity.RESULT_OK, intent)
        Log.e(TAG_LOG, "finishCompleted FINISH")
        finish()
    }

    private fun finishCancelled() {
        Log.e(TAG_LOG, "finishCancelled")
        setResult(Activity.RESULT_CANCELED)
        Log.e(TAG_LOG, "finishCancelled FINISH")
        finish()
    }

    /**
     * Sets RESULT_ERROR with the recorder's message in EXTRA_ERROR_MESSAGE and shows a toast
     * asking the user to accept permissions.
     */
    private fun finishError(message: String) {
        Log.e(TAG_LOG, "finishError")
        Toast.makeText(applicationContext, "Para una mejor experiencia y grabar video debe aceptar los permisos", Toast.LENGTH_LONG).show();
        val intent = Intent()
        intent.putExtra(EXTRA_ERROR_MESSAGE, message)
        setResult(RESULT_ERROR, intent)
        Log.e(TAG_LOG, "finishError FINISH")
    }

    private fun releaseAllResources() {
        Log.e(TAG_LOG, "releaseAllResources")
        mVideoRecorder?.releaseAllResources()
    }

    /**
     * Builds the recorder from the configuration, output file, a new CameraWrapper and the preview
     * surface. A recording restored from saved state shows its thumbnail; otherwise the view shows
     * the not-recording state.
     */
    private fun initializeRecordingUI() {
        Log.e(TAG_LOG, "initializeRecordingUI")
        mVideoRecorder = VideoRecoder(this, this,
            mCaptureConfiguration!!, mVideoFile!!,  CameraWrapper(),  mVideoCaptureView!!.previewSurfaceHolder)
        mVideoCaptureView?.setRecordingButtonInterface(this)
        if (mVideoRecorded) {
            if (mVideoCaptureView != null) {
                val thumbnail = getVideoThumbnail()
                mVideoCaptureView!!.updateUIRecordingFinished(thumbnail!!)
            }
        } else {
            mVideoCaptureView?.updateUINotRecording()
        }
    }

    /**
     * Uses the configuration passed in the intent, or a default one if none was passed.
     */
    protected fun generateCaptureConfiguration(): CaptureConfiguration {
        Log.e(TAG_LOG, "generateCaptureConfiguration")
        val configuration = intent.getParcelableExtra<CaptureConfiguration>(EXTRA_CAPTURE_CONFIGURATION)
        return configuration ?: CaptureConfiguration()
    }

    private fun initializeCaptureConfiguration(savedInstanceState: Bundle?) {
        Log.e(TAG_LOG, "initializeCaptureConfiguration")
        mCaptureConfiguration = generateCaptureConfiguration()
        mVideoRecorded = generateVideoRecorded(savedInstanceState)
        mVideoFile = generateOutputFile(savedInstanceState)
    }

    private fun generateVideoRecorded(savedInstanceState: Bundle?): Boolean {
        Log.e(TAG_LOG, "generateVideoRecorded")
        // Returns false when there is no saved state.
        return savedInstanceState?.getBoolean(SAVED_RECORDED_BOOLEAN, false) ?: false
    }

    protected fun generateOutputFile(savedInstanceState: Bundle?): VideoFile {
        Log.e(TAG_LOG, "generateOutputFile")
        // A saved path from recreation takes precedence over the intent's output filename.
        return if (savedInstanceState != null) {
            val fullFilename = savedInstanceState.getString(SAVED_OUTPUT_FILENAME)
            VideoFile(fullFilename)
        } else {
            val outputFilename = intent.getStringExtra(EXTRA_OUTPUT_FILENAME)
            VideoFile(outputFilename)
        }
    }

    fun getVideoThumbnail(): Bitmap? {
        Log.e(TAG_LOG, "getVideoThumbnail")
        // Returns a full-screen-sized frame from the recorded file as its thumbnail, or null if
        // none could be made.
        return ThumbnailUtils.createVideoThumbnail(mVideoFile?.fullPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
    }

}
