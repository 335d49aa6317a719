/*
 * Runs the home screen of a guessing game. On first launch it seeds a local SQLite table of free
 * and paid category cards from resource arrays, merges category updates from a server, and shows
 * the cards in a two-column grid. zoomAnimationSelectCard zooms a card thumbnail out of the grid
 * and flips it with 3D rotations to show its detail. From there the player starts a recorded game,
 * buys the category through the billing service, or earns a trial by watching a rewarded ad that
 * falls back across three ad networks. After a game, onResume reads shared Singleton flags to fill
 * the results panel, replay the video and share it, while mutable flags and positionSelectCard tie
 * these steps together.
 */
package com.minotix.adivina.Class

import android.Manifest
import android.accounts.AccountManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import com.android.vending.billing.IInAppBillingService
import com.flurry.android.FlurryAgent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.gms.common.AccountPicker
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.minotix.adivina.Adapters.AdapterCategoriesHome
import com.minotix.adivina.Adapters.AdapterResults
import com.minotix.adivina.Animation.Rotate3dAnimation
import com.minotix.adivina.Camera.configuration.CaptureConfiguration
import com.minotix.adivina.Camera.configuration.PredefinedCaptureConfigurations
import com.minotix.adivina.Dialogs.DialogLoading
import com.minotix.adivina.Dialogs.DialogMaxAttempts
import com.minotix.adivina.R
import com.minotix.adivina.Response.CategoriesVO
import com.minotix.adivina.Response.PurchasesVO
import com.minotix.adivina.Response.VO.UpdateCategoriesVO
import com.minotix.adivina.Response.VO.WordsPlayedVO
import com.minotix.adivina.Utils.Constants
import com.minotix.adivina.Utils.DialogDoubleOption
import com.minotix.adivina.Utils.ServiceConnectionPurchase
import com.minotix.adivina.Utils.SharedPreference
import com.minotix.adivina.Utils.SharedPreferencesManager
import com.minotix.adivina.Utils.Singleton
import com.minotix.adivina.Utils.TableDataCardsHelper
import com.minotix.adivina.Utils.TextViewBold
import com.minotix.adivina.Utils.TextViewRegular
import com.minotix.adivina.Utils.Utils
import com.minotix.pidelousuario.Services.ApiCalls
import com.squareup.picasso.Picasso
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

//CLASE PRINCIPAL APP (INICIO)
class Home : AppCompatActivity(), View.OnClickListener, RewardedVideoAdListener,
    IUnityAdsListener, RewardedVideoListener{
    private val utils: Utils = Utils()
    private val utilsAnimation: UtilsAnimation = UtilsAnimation()
    var dialogLoading: DialogLoading? = null

    //API REST
    private lateinit var apiCalls: ApiCalls

    //SHARED PREFERENCES
    private lateinit var preferences: SharedPreferencesManager


    //VIDEO INTRO SPLASH
    private val requestPermission: Int = 1
    /**
     * Delay in milliseconds before animationSplash checks permissions and slides the splash away.
     */
    private val durationSplash: Int = 2000

    //SINGLETON
    private val singleton: Singleton = Singleton.getInstance()

    /**
     * Snapshots of the free and paid rows of the dataCards table. fillCategories reloads both
     * lists, and positionSelectCard indexes into the one that matches the chosen card.
     */
    private var dataListFreeCards: List<CategoriesVO> = ArrayList()
    private var dataListPurchaseCards: List<CategoriesVO> = ArrayList()

    //COMPRAS
    private var mService: IInAppBillingService? = null
    /**
     * Connection from the first of the two bindings made in initHelperPurchase. newPurchaseCard
     * buys through it and onDestroy unbinds it.
     */
    private var mServiceConn: ServiceConnectionPurchase? = null
    /**
     * Request codes for onActivityResult. requestEmail shares the value 1 with requestPermission,
     * but permission answers arrive in onRequestPermissionsResult instead, so the two do not
     * collide.
     */
    private val requestPurchase = 2
    private val requestEmail = 1

    /**
     * Callback of the second billing binding. It stores the billing interface in mService, which
     * getItemPurchased queries, and sets it back to null on disconnect so the null check there
     * skips the query.
     */
    var mServiceConnt: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            mService = null
        }

        override fun onServiceConnected(
            name: ComponentName?,
            service: IBinder?
        ) {
            mService = IInAppBillingService.Stub.asInterface(service)
        }
    }


    //HOME
    var bandSeeCard: Boolean = true
    /**
     * Zoom animator that is currently running, if any. zoomAnimationSelectCard, expandCredits and
     * closeViewCredits cancel it before starting their own, and their listeners reset it to null
     * on end or cancel.
     */
    var mCurrentAnimator: Animator? = null
    /**
     * Thumbnail bounds and scale from the last zoom. They are kept so that closeViewCredits can
     * animate the panel back to exactly where it started.
     */
    var startBounds: Rect = Rect()
    private var finalBounds: Rect = Rect()
    var startScaleFinal: Float = 0f
    var viewCard: View? = null
    /**
     * Index of the chosen card in dataListFreeCards or dataListPurchaseCards, depending on which
     * list getInfoCard read. The purchase and trial code always reads the paid list with this
     * index.
     */
    private var positionSelectCard = 0

    /**
     * Thumbnail passed to the last zoom, which closeViewCredits fades back in. It is null until
     * the first zoom, so its !! callers depend on a zoom having already run.
     */
    private var closeViewCard: View? = null
    /**
     * A value of 1 selects the credits artwork and link. Any other value selects the legal artwork
     * and the terms link.
     */
    private var creditValue = 0
    /**
     * True while a card's flipped detail is open and can be closed by the close icon or by a tap
     * on the panel. Each close path clears it before rotating the panel away, so a second tap does
     * nothing.
     */
    private var bandCloseCard: Boolean = false
    /**
     * expandCredits sets this flag and closeViewCredits clears it. While it is set, back and the
     * close icon close the credits instead of a card.
     */
    private var bandSeeCredits: Boolean = false
    /**
     * Background reference of the chosen card. It is either a drawable name, or a value containing
     * file or http that is downloaded, cached and loaded through Picasso.
     */
    private var backgroundDataCard: String = ""
    /**
     * Assigned only in fillCategories. The span lookup reads it, and the grid first needs it when
     * fillCategories attaches this adapter.
     */
    private lateinit var adapterHome: AdapterCategoriesHome

    //RESULTADOS

    var estado_palabra_jugada: TextView? = null
    var palabra_jugada: TextView? = null
    var video: VideoView? = null
    /**
     * Never assigned in this class, so watchVideo passes null to setMediaController.
     */
    var mediaControls: MediaController? = null
    var cant_correctas: TextView? = null
    var lista_resultados: ListView? = null
    var color_palabra: RelativeLayout? = null
    var compartir: Button? = null
    var jugar_nuevo: Button? = null
    var fondo_resultados: RelativeLayout? = null
    var circulo: ImageView? = null
    var fondo_video: ImageView? = null
    var fontBebasBold: Typeface? = null

    //mostrar resultados varibles

    private lateinit var adapter_result: AdapterResults
    /**
     * When false, a compartir press shows the recorded video. When true, it shares the file.
     * watchVideo sets it and the share path clears it.
     */
    var band_compartir: Boolean = false
    /**
     * onResume fills the results panel only when this flag is true and the game-finished flag is
     * the string "true". Every path that starts a game from this screen sets it first.
     */
    var band_resultados: Boolean = false
    var band_mostrar: Boolean = true
    /**
     * Rows shown in the results panel. mostrar_resultados points this field at the list the game
     * produced, and JSON_Respuestas serializes it.
     */
    var words_Played: MutableList<WordsPlayedVO> = ArrayList()


    //PLAYERS
    private var playerSelectCard: MediaPlayer? = null
    /**
     * Replaced by every soundCards call. onPause and onStop release it but leave the field
     * pointing at the released player.
     */
    private var playerCloseCard: MediaPlayer? = null

    //SNACK
    private var back: Long = 0

    /**
     * Single rewarded ad instance that reports to this activity. Its resume, pause and destroy
     * calls in the lifecycle methods keep it in step with the screen.
     */
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    /**
     * True while waiting for Unity Ads to become ready after initUnityAds. onUnityAdsReady then
     * shows the ad once and clears the flag.
     */
    private var bandUnityReward: Boolean = false

    /**
     * Builds the screen in a fixed order. It binds the results views, sets up the grid, the sounds
     * and the click handlers, and starts analytics and the ad SDKs. It then posts the splash,
     * seeds or updates the card table, and binds billing. validateDataCards runs synchronously on
     * the main thread before billing is bound.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home)

        apiCalls = ApiCalls(this)
        preferences = SharedPreferencesManager(this)
        val decorView = window.decorView
        // Lays the content out full screen behind the system bars and hides them. The sticky
        // immersive flag lets a swipe show the bars briefly without clearing these flags.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions

        val rlSelectCard = findViewById<RelativeLayout>(R.id.rlSelectCard)
        // The card overlay stays hidden until zoomAnimationSelectCard makes it visible.
        rlSelectCard.visibility = View.GONE


        /*
        FUENTE PARA LETRAS
        */
        fontBebasBold = Typeface.createFromAsset(resources.assets, "BebasBold.otf")

        /*
        RESULTADOS
        */
        estado_palabra_jugada = findViewById(R.id.estado_palabra_jugada)
        palabra_jugada = findViewById(R.id.palaabra_jugada)
        color_palabra = findViewById(R.id.color_palabra)
        fondo_resultados = findViewById(R.id.fondo_resultados)
        video = findViewById(R.id.video)
        fondo_video = findViewById(R.id.fondo_video)
        cant_correctas = findViewById(R.id.cant_correctas)
        lista_resultados = findViewById(R.id.resultados)
        circulo = findViewById(R.id.circulo)
        compartir = findViewById(R.id.compartir)
        jugar_nuevo = findViewById(R.id.jugar_nuevo)
        // The video view stays hidden until the first compartir press switches the results panel
        // to playback.
        video?.setVisibility(View.GONE)

        // The share button is hidden only when both camera and audio are denied. If either one is
        // granted, it stays visible.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_DENIED
        ) {
            compartir?.setVisibility(View.GONE)

        } else {
            compartir?.setVisibility(View.VISIBLE)

        }

        compartir?.setTypeface(fontBebasBold)
        compartir?.setOnClickListener(this)
        jugar_nuevo?.setTypeface(fontBebasBold)
        jugar_nuevo?.setOnClickListener(this)
        // The results panel and its buttons are wired here but start hidden, and
        // mostrar_resultados shows them. The panel is dereferenced with !!, so the layout must
        // contain this id.
        fondo_resultados!!.setOnClickListener(this)
        fondo_resultados!!.setVisibility(View.GONE)
        // adapter_result wraps the initially empty words_Played list. mostrar_resultados later
        // clears that list and gives the list view a fresh adapter.
        adapter_result = AdapterResults(this, words_Played)


        /*
        CATEGORIAS HOME
        */
        val manager = GridLayoutManager(this, 2)
        // Header, recommended and footer rows span both columns. Every other item takes one
        // column, which gives two cards per row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapterHome.getItemViewType(position) == Constants.typeHeader || adapterHome.getItemViewType(position) == Constants.typeRecommended || adapterHome.getItemViewType(
                        position
                    ) == Constants.typeFooter
                )
                    2
                else
                    1
            }
        }

        dialogLoading = DialogLoading(this)

        // Fixed size tells the RecyclerView that adapter changes do not change its own size, so it
        // can skip remeasuring itself.
        findViewById<RecyclerView>(R.id.rvHomeCategories).setHasFixedSize(true)
        val recycler = findViewById<RecyclerView>(R.id.rvHomeCategories)
        recycler.setLayoutManager(manager)

        /*
            END HOME
        */

        /*
        SELECCION DE CARTA
        */
        playerSelectCard = MediaPlayer.create(this, R.raw.select)
        // playerSelectCard is created once and released in onDestroy. playerCloseCard is replaced
        // on every soundCards call.
        playerCloseCard = MediaPlayer.create(this, R.raw.desaparecer)

        // The card overlay controls and the credits overlay all share the single onClick handler
        // of this activity.
        findViewById<ImageView>(R.id.ivCloseSelectCard).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.lnDataSelectCard).setOnClickListener(this)
        findViewById<Button>(R.id.btPlaySelectCard).setOnClickListener(this)
        findViewById<Button>(R.id.btTrySelectCard).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.lnBackgroundCredits).setOnClickListener(this)
        findViewById<Button>(R.id.btUrlCredits).setOnClickListener(this)

        // Flurry logs verbosely, records uncaught exceptions, and keeps a session alive if the app
        // returns to the foreground within 10000 ms.
        FlurryAgent.Builder().withLogEnabled(true)
            .withCaptureUncaughtExceptions(true)
            .withContinueSessionMillis(10000)
            .withLogLevel(Log.VERBOSE)
            .build(this, getString(R.string.keyFlurry))
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        // AdMob rewarded ad callbacks go to this activity. Loading starts only from
        // validateDateTryCard.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd.setRewardedVideoAdListener(this)

        //IronSource
        IntegrationHelper.validateIntegration(this)
        // IronSource is set up for both the rewarded video and the banner units with the same key.
        // Its rewarded listener is attached only after a Unity Ads error.
        IronSource.setUserId(getString(R.string.ironSourceId))
        IronSource.init(this, getString(R.string.ironSourceKey), IronSource.AD_UNIT.REWARDED_VIDEO)
        IronSource.init(this, getString(R.string.ironSourceKey), IronSource.AD_UNIT.BANNER)

        //INICIO APP
        animationSplash()

        // Seeding or updating the card table starts now, while the splash still covers the screen
        // during its delay.
        validateDataCards()
        //CONFIG COMPRAS
        initHelperPurchase()
    }

    /*
        ACCIONES
    */
    override fun onBackPressed() {
        // Back closes whatever is on top: an open card detail flips shut, open credits zoom back,
        // and otherwise a second press within 2000 ms exits. When the results panel is visible,
        // the later block hides it and stops playback instead of counting toward exit.
        val card = findViewById<RelativeLayout>(R.id.lnDataSelectCard)
        if (card.visibility == View.VISIBLE) {
            bandCloseCard = false
            val iv = findViewById<ImageView>(R.id.ivCloseSelectCard)
            iv.visibility = View.GONE
            // Same close sequence as the close icon, but over 400 ms. The data panel turns from
            // face-on to edge-on, then its end listener rotates the card image back.
            rotationDataCard(1, 360f, 270f, 400L)
        } else if (bandSeeCredits) {
            closeViewCredits(closeViewCard!!)
        } else if (fondo_resultados!!.getVisibility() != View.VISIBLE) {
            // Example: a press at t=1000 ms stores back=1000. A press at t=2500 exits because
            // 1000+2000 > 2500. A press at t=3500 shows the hint again and restarts the window.
            if (back + 2000 > System.currentTimeMillis()) {
                super.onBackPressed()
                // Ends the whole process right after the activity finishes, not only this screen.
                System.exit(0)
            } else {
                val exit = resources.getString(R.string.exitApp)

                message(exit)
                back = System.currentTimeMillis()
            }
        }

        // This check runs separately from the chain above, so it also runs when an earlier branch
        // already ran.
        if (fondo_resultados!!.getVisibility() == View.VISIBLE) {
            hideResult()
            band_mostrar = true
            video!!.stopPlayback()
            // termino_juego is a string flag in the singleton. Setting it to "false" stops
            // onResume from reopening the results.
            singleton.termino_juego = "false"
            video!!.setVisibility(View.GONE)
            band_resultados = false
        }

    }

    /**
     * Results reappear only when singleton.termino_juego is the string "true" and band_resultados
     * was set by a start-game path. singleton.lista supplies the rows.
     */
    override fun onResume() {
        // The ad instance is resumed before super.onResume, matching the pause before
        // super.onPause below.
        mRewardedVideoAd.resume(this)
        super.onResume()
        Log.e("ON RESUME", "onResume =${singleton.direccionMemoriaImagenCategoria}")
        if (singleton.termino_juego=="true"){
            if (band_resultados) {
                mostrar_resultados(singleton.lista)
                band_mostrar = false
            }
        }
    }


    override fun onPause() {
        mRewardedVideoAd.pause(this)
        super.onPause()
        // Releases the sound player without clearing the field. soundCards copes with this by
        // catching the stop failure and creating a new player.
        playerCloseCard?.release()

    }

    override fun onStop() {
        super.onStop()
        playerCloseCard?.release()

    }

    /**
     * Destroys the ad instance and unbinds only the billing connection held in mServiceConn, then
     * releases the selection sound.
     */
    override fun onDestroy() {
        mRewardedVideoAd.destroy(this)
        super.onDestroy()
        if (mServiceConn != null) {
            unbindService(mServiceConn!!)
        }
        playerSelectCard?.release()
    }


    /**
     * One handler for every view registered in onCreate, chosen by the view id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {

            // Two-step button. The first press swaps the result list for the recorded video and
            // relabels the button. The press after watchVideo has set band_compartir shares the
            // file and restores the list.
            R.id.compartir -> {
                if (!band_compartir) {
                    band_mostrar = false
                    lista_resultados?.setVisibility(View.GONE)
                    circulo?.setVisibility(View.INVISIBLE)
                    cant_correctas?.setVisibility(View.INVISIBLE)
                    video?.setVisibility(View.VISIBLE)
                    fondo_video?.setVisibility(View.VISIBLE)
                    compartir?.setBackgroundResource(R.drawable.btn_guardar)
                    compartir?.setText(this.resources.getString(R.string.shareVideo))
                    watchVideo()
                } else {
                    singleton.conMensajes = false

                    // Shares the same fixed path that watchVideo plays. FileProvider.getUriForFile
                    // throws if the file lies outside the paths configured for this provider
                    // authority.
                    val file = File("/sdcard/adivina.mp4")
                    val uri: Uri = FileProvider.getUriForFile(this, "com.minotix.adivina.provider", file)

                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "video/mp4"

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Adivina")
                    val cantidad_palabras = singleton.cantidad_palabras
                    val categoria_selec = singleton.categoria_selec
                    // The text puts in the singleton's word count and category name, followed
                    // directly by the store link string with no separator.
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Acerté $cantidad_palabras palabras de la categoría $categoria_selec${application.resources.getString(
                            R.string.urlStore
                        )}"
                    )
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    // Grants the receiving app read access to the content URI for this share only.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(shareIntent, "send"))

                    // Restores the list view and the button art so the next press plays the video
                    // again.
                    band_compartir = false
                    lista_resultados?.setVisibility(View.VISIBLE)

                    circulo?.setVisibility(View.VISIBLE)

                    cant_correctas?.setVisibility(View.VISIBLE)

                    video?.setVisibility(View.INVISIBLE)
                    fondo_video?.setVisibility(View.INVISIBLE)
                    compartir?.setBackgroundResource(R.drawable.btn_ver)
                    video?.stopPlayback()

                }
            }

            // Tapping the results background stops playback, hides the panel, and sets
            // band_resultados so the next finished game shows its results.
            R.id.fondo_resultados -> {
                video?.stopPlayback()
                singleton.termino_juego = "false"
                fondo_resultados?.setVisibility(View.GONE)
                video?.setVisibility(View.GONE)
                band_mostrar = true
                band_resultados = true
                //Flurry
                val paramCategory = HashMap<String, String>()
                paramCategory.put("Click_Categoria_Usada", singleton.categoria_selec)
                FlurryAgent.logEvent("Click_Categoria_Usada", paramCategory)

            }

            // Starts another recording unless singleton.retornoProbar is true, then closes the
            // results the same way a background tap does. retornoProbar must be non-null or the !!
            // throws.
            R.id.jugar_nuevo -> {
                if (!singleton.retornoProbar!!) {
                    startVideoCapture()
                }
                video!!.stopPlayback()
                singleton.termino_juego = "false"
                fondo_resultados!!.setVisibility(View.GONE)
                video!!.setVisibility(View.GONE)
                band_mostrar = true
                band_resultados = true
                //Flurry
                val paramCategory = HashMap<String, String>()
                paramCategory.put("Click_Categoria_Usada", singleton.categoria_selec)
                FlurryAgent.logEvent("Click_Categoria_Usada", paramCategory)
            }

            // The button's label decides the action. getInfoCard labels free cards with the play
            // string and paid cards with the price string, so any label other than play starts a
            // purchase.
            R.id.btPlaySelectCard -> {

                val buttonValue =
                    findViewById<Button>(R.id.btPlaySelectCard).text.toString()

                if (buttonValue == resources.getString(R.string.play)) {
                    band_resultados = true
                    compartir!!.setVisibility(View.VISIBLE)
                    jugar_nuevo!!.setVisibility(View.VISIBLE)
                    startVideoCapture()
                } else {
                    newPurchaseCard()
                }
                // Whichever action ran, the detail then flips shut in 300 ms and the close icon
                // hides.
                bandCloseCard = false
                @SuppressLint("WrongViewCast")
                val iv = findViewById<ImageView>(R.id.ivCloseSelectCard)
                iv.visibility = View.GONE
                rotationDataCard(1, 360f, 270f, 300L)
            }
            // The close icon serves both overlays. It flips the card detail if one is open, and
            // otherwise zooms the credits back.
            R.id.ivCloseSelectCard -> if (bandCloseCard) {
                bandCloseCard = false
                val iv = findViewById<ImageView>(R.id.ivCloseSelectCard)
                iv.visibility = View.GONE
                rotationDataCard(1, 360f, 270f, 300L)
            } else if (bandSeeCredits) {
                closeViewCredits(closeViewCard!!)
            }
            // Tapping the credits background closes them. closeViewCard must hold the credits
            // thumbnail from expandCredits.
            R.id.lnBackgroundCredits -> closeViewCredits(closeViewCard!!)
            R.id.lnDataSelectCard -> if (bandCloseCard) {
                bandCloseCard = false
                val iv = findViewById<ImageView>(R.id.ivCloseSelectCard)
                iv.visibility = View.GONE
                rotationDataCard(1, 360f, 270f, 300L)
            }
            // Uses the same creditValue rule as expandCredits: 1 opens the credits link, anything
            // else opens the terms link.
            R.id.btUrlCredits -> if (creditValue == 1) {
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlKubo)))
                startActivity(browserIntent)
            } else {
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.urlTerms))
                )
                startActivity(browserIntent)
            }
            // Trial path. It shows the loader, resets the in-memory attempt count if the stored
            // trial day has passed, then decides whether an ad may load. The loader stays up until
            // an ad starts or the limit dialog appears.
            R.id.btTrySelectCard -> {
                dialogLoading!!.show()
                updateAttempts(dataListPurchaseCards.get(positionSelectCard).tryCardDate!!)
                validateDateTryCard()
            }
        }
    }

    /**
     * Handles the account picker and the billing purchase flow. The capture activity started with
     * request code 101 has no branch here, because its results come back through the singleton in
     * onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == requestEmail) {
            if (resultCode == RESULT_OK) {
                // An OK result without a usable account name falls through to
                // restorePurchases("-"), which only shows the generic error.
                if (data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
                    val email: String = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME).toString()
                    if (email.isNotEmpty()) {
                        restorePurchases(email)
                        return
                    }
                }
                restorePurchases("-")
            }
        } else if (requestCode == requestPurchase) {
            val responseCode = data!!.getIntExtra("RESPONSE_CODE", 0)
            val purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA")
            val dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE")
            // Only an OK result is acted on. The purchase JSON must parse and contain productId;
            // otherwise the configuration error is shown and no card is unlocked.
            if (resultCode == RESULT_OK) {
                try {
                    val jo = JSONObject(purchaseData!!)
                    val sku = jo.getString("productId")
                    val okPurchase = getString(R.string.okPurchase)
                    message(okPurchase)
                    // Unlocks the card at positionSelectCard, so that index must still point at
                    // the card whose purchase was launched.
                    addPurchasedCard()
                } catch (e: JSONException) {
                    val errorPurchase = getString(R.string.errorConfigPurchase)
                    message(errorPurchase)
                }

            }
        }
    }

    /**
     * Whatever the user grants or denies, the splash is removed once the permission dialog
     * answers.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == requestPermission) {
            removeSplash()
        }
    }

    /*
        MENSAJES USUARIO
    */
    fun message(message: String) {
        // Every user message shows as a snackbar anchored to the home coordinator layout.
        val rlPrincipal = findViewById<CoordinatorLayout>(R.id.snackHome)
        utils.snackGeneric(this, rlPrincipal, message)
    }

    /**
     * Hides the results panel and then starts its slide-down. The panel is already GONE when the
     * animation starts.
     */
    fun hideResult() {

        val view = fondo_resultados
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                fondo_resultados?.setVisibility(View.GONE)
                animateResult(false)
            }
        }
    }

    /**
     * Only the hide case builds an animation, which slides the panel down by its own height over
     * 500 ms. When mostrar is true, no translation is created.
     */
    fun animateResult(mostrar: Boolean) {
        val set = AnimationSet(true)

        var animation: Animation? = null
        if (!mostrar) {
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            )
        }

        animation?.duration = 500
        set.addAnimation(animation)

        // The layout controller delays each child by a quarter of the animation length, while
        // startAnimation also runs it on the panel itself.
        val controller = LayoutAnimationController(set, 0.25f)
        fondo_resultados?.setLayoutAnimation(controller)
        fondo_resultados?.startAnimation(animation)
    }

    /*
        ANIMACION SPLASH
    */
    private fun animationSplash() {

        // After durationSplash, removes the splash at once if all five permissions are held.
        // Otherwise it asks for them and lets onRequestPermissionsResult remove the splash.
        Handler().postDelayed({

            val permissions: Array<String>
            permissions = arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.GET_ACCOUNTS,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )


            if (hasPermissions(this, *permissions)) {
                removeSplash()
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestPermission)
            }

        }, durationSplash.toLong())
    }

    /**
     * Below API 23, permissions are granted at install time, so this returns true. On newer
     * versions it returns false at the first permission that is not granted.
     */
    private fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Slides the splash up by its own height in 500 ms and sets it GONE at the end. The visibility
     * check turns later calls into no-ops once the splash has been hidden.
     */
    private fun removeSplash() {
        val rlImageSplash = findViewById<RelativeLayout>(R.id.rlImageSplash)
        if (rlImageSplash.visibility == View.VISIBLE) {
            val set = AnimationSet(true)
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
            )
            animation.setDuration(500)
            set.addAnimation(animation)

            val controller = LayoutAnimationController(set, 0.25f)
            val rl = findViewById<RelativeLayout>(R.id.rlImageSplash)
            rl.setLayoutAnimation(controller)
            findViewById<RelativeLayout>(R.id.rlImageSplash).startAnimation(animation)
            // The listener is attached after startAnimation but still fires, because the animation
            // only begins on the next drawing pass.
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    findViewById<RelativeLayout>(R.id.rlImageSplash).visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    /*
        Verificación de tarjetas
    */
    private fun validateDataCards() {
        // On first launch there is no table yet, so it is created and filled from resources. The
        // chain saveFreeCards, savePurchaseCards, serviceUpdateCategories then ends in
        // fillCategories. Later launches skip seeding and go straight to the server update. Both
        // paths first re-store the word lists in shared preferences.
        val tableDataCards = TableDataCardsHelper(this)
        val dataBase = tableDataCards.writableDatabase

        if (!tableDataCards.tableExists(dataBase)) {

            almacenamientoCategoriasEnSharedPreferences()
            tableDataCards.createDataBase(dataBase)
            saveFreeCards(dataBase)
        } else {
            almacenamientoCategoriasEnSharedPreferences()
            serviceUpdateCategories()
        }

    }

    /**
     * Inserts one row per entry of freeCategories and reads the same index from the parallel id,
     * image, detail and background arrays, so those arrays need at least as many entries. Free
     * rows are marked purchased "yes", with a zero trial count and the placeholder day
     * "0000-00-00".
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun saveFreeCards(mDatabase: SQLiteDatabase) {
        for (i in 0 until resources.getStringArray(R.array.freeCategories).size) {
            val values = ContentValues()
            var vectorWordsFreeCards: String
            vectorWordsFreeCards = utils.getArrayFreeWords(i, this)

            values.put(
                "idCard",
                resources.getStringArray(R.array.idFreeCategories)[i]
            )
            values.put(
                "nameCard",
                resources.getStringArray(R.array.freeCategories)[i]
            )
            values.put("wordsCard", vectorWordsFreeCards)
            values.put("urlPurchaseCard", "-")
            values.put(
                "imageCard",
                resources.getStringArray(R.array.imagefreeCategories)[i]
            )
            values.put(
                "descriptionCard",
                resources.getStringArray(R.array.detailfreeCategories)[i]
            )
            values.put(
                "backgroundCard",
                resources.getStringArray(R.array.backgroundFreeCategories)[i]
            )
            values.put("purchasedCard", "yes")
            values.put("tryCardAmount", "0")
            values.put("tryCardDate", "0000-00-00")



            mDatabase.insert("dataCards", null, values)

            // The paid seed is chained from the last loop pass. An empty freeCategories array
            // therefore inserts nothing and never reaches savePurchaseCards or the grid fill.
            if (i == resources.getStringArray(R.array.freeCategories).size - 1) {
                savePurchaseCards(mDatabase)
            }
        }
    }

    /**
     * Paid rows use the same parallel-array rule. They also store the billing product id in
     * urlPurchaseCard and start as "no". After the loop, the server update runs once.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun savePurchaseCards(mDatabase: SQLiteDatabase) {
        for (i in 0 until resources.getStringArray(R.array.purchaseCategories).size) {
            val values = ContentValues()
            var vectorWordsPurchaseCards: String
            vectorWordsPurchaseCards = utils.getArrayWords(i, this)

            values.put(
                "idCard",
                resources.getStringArray(R.array.idPurchaseCategories)[i]
            )
            values.put(
                "nameCard",
                resources.getStringArray(R.array.purchaseCategories)[i]
            )
            values.put("wordsCard", vectorWordsPurchaseCards)
            values.put(
                "urlPurchaseCard",
                resources.getStringArray(R.array.urlPurchaseCategories)[i]
            )
            values.put(
                "imageCard",
                resources.getStringArray(R.array.imagePurchaseCategories)[i]
            )
            values.put(
                "descriptionCard",
                resources.getStringArray(R.array.detailPurchaseCategories)[i]
            )
            values.put("purchasedCard", "no")
            values.put(
                "backgroundCard",
                resources.getStringArray(R.array.backgroundPurchaseCategories)[i]
            )
            values.put("tryCardAmount", "0")
            values.put("tryCardDate", "0000-00-00")



            mDatabase.insert("dataCards", null, values)
        }
        serviceUpdateCategories()
    }

    /**
     * Rereads both lists from the table and builds a fresh adapter, so positions from the new
     * adapter index the new lists. The purchase, restore and update paths all end here to refresh
     * the grid.
     */
    private fun fillCategories() {
        val task = TableDataCardsHelper(this)
        dataListFreeCards = task.getCardsList(true)
        dataListPurchaseCards = task.getCardsList(false)

        adapterHome = AdapterCategoriesHome(this, dataListFreeCards, dataListPurchaseCards)
        val rvCategoriesFree = findViewById<RecyclerView>(R.id.rvHomeCategories)
        rvCategoriesFree.adapter = adapterHome
    }

    /**
     * Asks the server for category changes since a given day. The first run sends 1970-01-01 so
     * every category comes back, and later runs send today from utils.getDate. Offline, on an
     * empty reply or on any error, it just fills the grid from the table.
     */
    private fun serviceUpdateCategories() {
        if (utils.haveInternet(applicationContext)) {
            val compositeDisposable = CompositeDisposable()
            val date: String
            if (preferences.getFirstTime() == true) {
                date = utils.getDate()
            } else {
                // The flag is saved before the request is made, so a failed first request is not
                // retried with the early date on the next launch.
                preferences.setFirstTime(true)
                date = "1970-01-01"
            }
            // apiCalls.updateCategories runs on a new thread, and the result is handled on the
            // main thread, where the views and the table helper are touched.
            compositeDisposable.add(Observable.fromCallable<List<UpdateCategoriesVO>> {
                apiCalls.updateCategories(
                    date
                )
            }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { listCards ->
                        if (listCards.isNotEmpty()) {
                            validateUpdateCategories(listCards)
                        } else {
                            fillCategories()
                        }
                    },
                    Consumer { fillCategories() })
            )
        } else {
            fillCategories()
        }
    }

    /**
     * For each server entry, looks for a matching local row in the paid list when type is "pago"
     * (case-insensitive), or in the free list otherwise. A match updates that row's words, and a
     * miss inserts a new row with that list's purchased status. Both lists are read once before
     * the loop, so rows inserted for earlier entries are not matched by later ones.
     */
    private fun validateUpdateCategories(listCards: List<UpdateCategoriesVO>) {
        val taskCategories = TableDataCardsHelper(this)
        val mDataBase = taskCategories.writableDatabase

        var observableCategory: Observable<List<CategoriesVO>>? = null
        val listFree = taskCategories.getCardsList(true)
        val listPurchase = taskCategories.getCardsList(false)

        for (i in listCards.indices) {
            val statusCard: String

            // type must be non-null. Any value other than "pago" in any case counts as free.
            if (listCards[i].type!!.toLowerCase() == "pago") {
                observableCategory = Observable.just(listPurchase)
                statusCard = "no"
            } else {
                observableCategory = Observable.just(listFree)
                statusCard = "yes"
            }

            // Each entry gets its own pipeline. The list is flattened to single categories,
            // filtered with CategoryNameFilter for entry i, collected back into a list, and
            // delivered on the main thread.
            observableCategory
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapIterable(CategoriesIdentity)
                .filter(CategoryNameFilter(listCards, i))
                .toList()
                .subscribe(object : Consumer<List<CategoriesVO>?> {
                    override fun accept(listCategories: List<CategoriesVO>?) {
                        val words: String
                        if (listCategories!!.isNotEmpty()) {
                            // The entry's words are converted by utils.jsonWords in both branches
                            // before being stored.
                            words = utils.jsonWords(listCards[i].wordsCategory)
                            taskCategories.updateDataCard(listCards[i], words)
                        } else {
                            words = utils.jsonWords(listCards[i].wordsCategory)

                            val values = ContentValues()

                            values.put(
                                "idCard",
                                listCards[i].idCategory
                            )
                            values.put(
                                "nameCard",
                                listCards[i].nameCategory
                            )
                            values.put("wordsCard", words)
                            values.put(
                                "urlPurchaseCard",
                                listCards[i].urlPurchaseCategory
                            )
                            values.put(
                                "imageCard",
                                listCards[i].imageCategory
                            )
                            values.put(
                                "descriptionCard",
                                listCards[i].textDetail
                            )
                            values.put(
                                "backgroundCard",
                                listCards[i].imgDetail
                            )
                            // The purchased status comes from the list chosen above: "no" for paid
                            // entries, "yes" for free ones.
                            values.put("purchasedCard", statusCard)
                            values.put("tryCardAmount", "0")
                            values.put("tryCardDate", "0000-00-00")

                            mDataBase.insert("dataCards", null, values)
                        }

                        // The grid is filled when the subscription for the entry with the last
                        // index delivers. The caller never passes an empty list, so this is always
                        // reached.
                        if (i == listCards.size - 1) {
                            fillCategories()
                        }
                    }
                })
        }
    }

    fun openHowPlay() {
        startActivity(Intent(this, HowToPlay::class.java))
    }

    /**
     * Opens the page in the native app when that package is installed, and otherwise in a browser
     * through its web address.
     */
    fun openConnectFb() {
        if (appInstalledOrNot("com.facebook.katana")) {
            val FBintent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"))
            startActivity(FBintent)
        } else {
            //not installed
            val Browserintent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-page"))
            startActivity(Browserintent)
        }
    }

    fun openApplications() {
        startActivity(Intent(this, Applications::class.java))
    }

    /*
        COMPRA DE CATEGORIAS
    */

    fun getItemPurchased() {
        // Restores purchases from the billing service's owned list. Each owned product id is
        // compared with every paid card's urlPurchaseCard, and a match marks that card purchased.
        // If the service reports no purchases, it falls back to the account picker and the server.
        // It runs only when the second binding succeeded, mService is connected and there is
        // internet.
        if (blnBind == true) {
            if (mService != null) {
                if (utils.haveInternet(applicationContext)) {
                    // getPurchases with API version 3, type "inapp" and no continuation token
                    // returns only the first page of owned items.
                    val ownedItems: Bundle? =
                        mService?.getPurchases(3, packageName, "inapp", null)
                    val response: Int? = ownedItems?.getInt("RESPONSE_CODE")
                    // Only response 0 continues. Any other code, or a null bundle, ends the method
                    // silently.
                    if (response == 0) {
                        val ownedSkus: ArrayList<String>? =
                            ownedItems?.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                        val purchaseDataList: ArrayList<String>? =
                            ownedItems?.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
                        val signatureList: ArrayList<String>? =
                            ownedItems?.getStringArrayList("INAPP_DATA_SIGNATURE")
                        val continuationToken: String? =
                            ownedItems?.getString("INAPP_CONTINUATION_TOKEN")
                        val taskCategories = TableDataCardsHelper(this)
                        // The loop runs over the size of purchaseDataList but reads ownedSkus at
                        // the same index. Both lists come from the same bundle.
                        if (purchaseDataList!!.size != 0) {
                            val size = purchaseDataList.size
                            for (i in 0 until size) {
                                val purchaseData = ownedSkus!!.get(i)
                                val s1 = dataListPurchaseCards.size
                                for (k in 0 until s1) {
                                    var urlPurchase =
                                        dataListPurchaseCards.get(k).urlPurchaseCard
                                    // One stored product id is rewritten to another before
                                    // comparing. newPurchaseCard and validateUserPurchases apply
                                    // the same rewrite, so all three must change together.
                                    if (urlPurchase == "com.minotix.mexico") {
                                        urlPurchase = "com.minotix.solomexico"
                                    }

                                    if (urlPurchase == ownedSkus.get(i)) {
                                        taskCategories.updatePurchasedCard(dataListPurchaseCards.get(k))
                                    }

                                }

                            }
                            // The grid is rebuilt once after all matches, even if nothing matched.
                            fillCategories()
                        } else {
                            this.getEmail(this)
                        }

                    }
                }
            }
        }

    }

    /**
     * The string "-" means no account and shows the generic error. Otherwise the server's purchase
     * list for that email is fetched off the main thread. A non-empty list unlocks matching cards,
     * an empty one shows the no-purchase message, and a failure shows the generic error.
     */
    private fun restorePurchases(email: String) {
        if (email != "-") {
            if (utils.haveInternet(applicationContext)) {
                val compositeDisposable = CompositeDisposable()
                compositeDisposable.add(
                    Observable.fromCallable<List<PurchasesVO>> { apiCalls.getUserPurchases(email) }
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            Consumer { listPurchases ->
                                if (listPurchases.isNotEmpty()) {
                                    validateUserPurchases(listPurchases)
                                } else {
                                    val noPurchase = this.resources.getString(R.string.noPurchase)
                                    message(noPurchase!!)
                                }
                            },
                            Consumer {
                                val error = this.resources.getString(R.string.errorGeneric)
                                message(error!!)
                            })
                )
            } else {
                val noInternet = this.resources.getString(R.string.noInternet)
                message(noInternet!!)
            }
        } else {
            val error = this.resources.getString(R.string.errorGeneric)
            message(error!!)
        }

    }

    /**
     * On API 26 and above, an account chooser is shown, and its answer returns through
     * onActivityResult with requestEmail. Below that, it asks for GET_ACCOUNTS and reads the
     * Google accounts right away without waiting for the answer. It takes the first account, or
     * "-" when none is visible.
     */
    @SuppressLint("MissingPermission")
    fun getEmail(context: Context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val accountTypes = arrayOf("com.google", "com.google.android.legacyimap")
            val accountIntent = AccountPicker.newChooseAccountIntent(
                null, null, accountTypes,
                false, null, null, null, null
            )
            startActivityForResult(accountIntent, requestEmail)
        } else {

            // This uses request code 1, so the answer reaches onRequestPermissionsResult and calls
            // removeSplash, which does nothing once the splash is gone.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.GET_ACCOUNTS),
                1
            )
            val permission = ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.GET_ACCOUNTS
            )


            val am = AccountManager.get(context)
            val accounts = am.getAccountsByType("com.google")
            var possibleEmail: String? = "-"

            if (accounts.size != 0) {
                possibleEmail = accounts[0].name
            }

            restorePurchases(possibleEmail!!)
        }
    }

    /*
        ZOOM IN HOME AND CARDS
    */
    fun zoomAnimationSelectCard(thumbViewCard: View, positionCard: Int, bandFree: Boolean) {
        // Opens a card with a zoom. The expand panel starts over the thumbnail at its scale and
        // grows to fill rlContainerHome in 500 ms. The card image then turns edge-on and the data
        // panel takes over. bandSeeCard blocks another open until something sets it true again.
        if (bandSeeCard) {
            positionSelectCard = positionCard
            findViewById<RelativeLayout>(R.id.rlSelectCard).visibility = View.VISIBLE
            closeViewCard = thumbViewCard
            bandSeeCard = false
            bandSeeCredits = false
            findViewById<RelativeLayout>(R.id.rlExpandSelectCard).clearAnimation()
            viewCard = thumbViewCard
            findViewById<ImageView>(R.id.ivCloseSelectCard).visibility = View.VISIBLE
            // The detail is filled before the animation starts, so the panel already shows the
            // chosen card as it grows.
            getInfoCard(positionCard, bandFree)
            if (mCurrentAnimator != null) {
                mCurrentAnimator!!.cancel()
            }

            startBounds = Rect()
            finalBounds = Rect()
            val globalOffset = Point()

            // Both rectangles are made relative to the container by subtracting its global offset,
            // so View.X and View.Y can be animated in the container's coordinates.
            thumbViewCard.getGlobalVisibleRect(startBounds)
            findViewById<RelativeLayout>(R.id.rlContainerHome).getGlobalVisibleRect(
                finalBounds,
                globalOffset
            )


            startBounds.offset(-globalOffset.x, -globalOffset.y)

            finalBounds.offset(-globalOffset.x, -globalOffset.y)

            val startScale: Float
            // The start rectangle is widened or made taller to the container's aspect ratio so the
            // scaling stays uniform. Example: container 1080x1920 (ratio 0.5625) and thumbnail
            // 300x400 (ratio 0.75). 0.5625 is not larger, so startScale = 300/1080 ≈ 0.278,
            // startHeight ≈ 533 and deltaHeight ≈ 66, and the top and bottom move out by 66 pixels
            // each.
            if (finalBounds.width().toFloat() / finalBounds.height() > startBounds.width()
                    .toFloat() / startBounds.height()
            ) {
                startScale = startBounds.height().toFloat() / finalBounds.height()
                val startWidth = startScale * finalBounds.width()
                val deltaWidth = (startWidth - startBounds.width()) / 2
                startBounds.left -= deltaWidth.toInt()
                startBounds.right += deltaWidth.toInt()
            } else {
                startScale = startBounds.width().toFloat() / finalBounds.width()
                val startHeight = startScale * finalBounds.height()
                val deltaHeight = (startHeight - startBounds.height()) / 2
                startBounds.top -= deltaHeight.toInt()
                startBounds.bottom += deltaHeight.toInt()
            }

            // The thumbnail is made invisible so only the growing panel is seen. The pivot at 0,0
            // makes the scaling grow from the top-left corner that X and Y move.
            thumbViewCard.alpha = 0f
            findViewById<RelativeLayout>(R.id.rlExpandSelectCard).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlExpandSelectCard).pivotX = 0f
            findViewById<RelativeLayout>(R.id.rlExpandSelectCard).pivotY = 0f
            val set = AnimatorSet()
            set.play(
                ObjectAnimator.ofFloat(
                    findViewById<RelativeLayout>(R.id.rlExpandSelectCard),
                    View.X, startBounds.left.toFloat(),
                    finalBounds.left.toFloat()
                )
            )
                .with(
                    ObjectAnimator.ofFloat(
                        findViewById<RelativeLayout>(R.id.rlExpandSelectCard),
                        View.Y, startBounds.top.toFloat(),
                        finalBounds.top.toFloat()
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        findViewById<RelativeLayout>(R.id.rlExpandSelectCard),
                        View.SCALE_X, startScale, 1f
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        findViewById<RelativeLayout>(R.id.rlExpandSelectCard),
                        View.SCALE_Y, startScale, 1f
                    )
                )
            set.duration = 500
            set.interpolator = DecelerateInterpolator()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    soundCards()
                    // The card overlay is disabled while it grows.
                    findViewById<RelativeLayout>(R.id.rlSelectCard).setEnabled(false)


                }

                // Starts the card image turning from 0 to 90 degrees with the listener from
                // listenRotationCard(1, 300L). In the same step it snaps the data panel edge-on
                // (180 to 270 degrees, duration 0) so it can later turn from 270 to 360 into view.
                override fun onAnimationEnd(animation: Animator) {
                    mCurrentAnimator = null
                    val rotation: Animation =
                        utilsAnimation.rotationImageCard(
                            1, 0f, 90f, 300L,
                            true, findViewById<RelativeLayout>(
                                R.id.rlExpandSelectCard
                            ).getWidth(),
                            findViewById<RelativeLayout>(R.id.rlExpandSelectCard).getHeight()
                        )
                    rotation.setAnimationListener(listenRotationCard(1, 300L))

                    findViewById<RelativeLayout>(R.id.rlExpandSelectCard).startAnimation(rotation)
                    findViewById<Button>(R.id.btPlaySelectCard).visibility = View.GONE
                    rotationDataCard(-1, 180f, 270f, 0L)
                }

                override fun onAnimationCancel(animation: Animator) {
                    mCurrentAnimator = null
                }
            })
            try {
                set.start()
            } catch (e: Exception) {
            }

            // Kept so a later zoom or close can cancel it. startScaleFinal stores the scale the
            // panel started from.
            mCurrentAnimator = set
            startScaleFinal = startScale

        }
    }

    /**
     * Builds the listener that drives the next step of a card flip for the given position and
     * duration.
     */
    fun listenRotationCard(mPosition: Int, time: Long): Animation.AnimationListener {
        return RotationCardAnimationListener(this, mPosition, time)
    }

    /**
     * Runnable for a non-negative position. It marks the detail as closable, shows the play button
     * and the data panel, and loads the background with the same fallback as rotationDataCard. It
     * then turns the data panel from 270 to 360 degrees in 400 ms so it faces the viewer. A
     * negative position does nothing.
     */
    fun swapViews(mPosition: Int): Runnable = Runnable {
        val centerX = findViewById<RelativeLayout>(R.id.rlExpandSelectCard).getWidth() / 2f
        val centerY = findViewById<RelativeLayout>(R.id.rlExpandSelectCard).getHeight() / 2f
        if (mPosition > -1) {
            bandCloseCard = true

            findViewById<Button>(R.id.btPlaySelectCard).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.lnDataSelectCard).visibility = View.VISIBLE

            // A value containing file or http is treated as remote. It is cached in the
            // background, and loaded from the URL when online. Offline it loads from the cached
            // file named after the URL's last part, or else from a drawable of that name. Example:
            // the fixed prefix plus animales.png gives the name animales, the file animales.png or
            // the drawable animales.
            if (backgroundDataCard.contains("file") || backgroundDataCard.contains("http")) {
                downloadImageFromUrl(
                    backgroundDataCard,
                    backgroundDataCard.replace("http://headsup.example/categorias/", "")
                        .replace(".png", "")
                )
                if (utils.haveInternet(this)) {
                    Picasso.with(this)
                        .load(backgroundDataCard)
                        .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                } else {
                    val name = backgroundDataCard.replace("http://headsup.example/categorias/", "").replace(".png", "")
                    val directory = File(Environment.getExternalStorageDirectory().toString() + "/Pictures", packageName)
                    val file = File(directory, "$name.png")
                    if (file.exists()) {
                        Picasso.with(this@Home)
                            .load(file).into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                    } else {
                        val res_id = resources.getIdentifier(name, "drawable", packageName)
                        Picasso.with(this@Home)
                            .load(res_id).into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                    }
                }
            } else {
                // Any other value is a drawable name. getIdentifier returns 0 when no drawable has
                // that name.
                val res_id = resources.getIdentifier(backgroundDataCard, "drawable", packageName)
                Picasso.with(this@Home)
                    .load(res_id).into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
            }

            val rotation = Rotate3dAnimation(270f, 360f, centerX, centerY, 310.0f, false)
            rotation.setDuration(400)
            rotation.setFillAfter(true)
            rotation.setInterpolator(DecelerateInterpolator())
            findViewById<RelativeLayout>(R.id.lnDataSelectCard).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.lnDataSelectCard).startAnimation(rotation)
        }
    }

    /**
     * Turns the data panel between two angles around its center. With position -1 it only clears
     * the background to transparent. Otherwise it reloads the card background first and, when the
     * turn ends, hides the data panel and starts the card image turning from 90 back to 0 degrees.
     * Close paths call it with (1, 360, 270, time), which turns the face edge-on.
     */
    private fun rotationDataCard(position: Int, initial: Float, second: Float, time: Long) {
        if (position == -1) {
            findViewById<ImageView>(R.id.ivBackgroundSelectCard).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparent
                )
            )
        } else {

            // Same remote, cached and drawable fallback as in swapViews.
            if (backgroundDataCard.contains("file") || backgroundDataCard.contains("http")) {
                downloadImageFromUrl(
                    backgroundDataCard,
                    backgroundDataCard.replace("http://headsup.example/categorias/", "")
                        .replace(".png", "")
                )
                if (utils.haveInternet(this)) {
                    Picasso.with(this)
                        .load(backgroundDataCard)
                        .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                } else {
                    val name = backgroundDataCard.replace("http://headsup.example/categorias/", "")
                        .replace(".png", "")
                    val directory = File(
                        Environment.getExternalStorageDirectory().toString() + "/Pictures",
                        packageName
                    )
                    val file = File(directory, "$name.png")
                    if (file.exists()) {
                        Picasso.with(this@Home)
                            .load(file).into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                    } else {
                        val res_id = resources.getIdentifier(name, "drawable", packageName)
                        Picasso.with(this@Home)
                            .load(res_id)
                            .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                    }
                }
            } else {
                val res_id = resources.getIdentifier(backgroundDataCard, "drawable", packageName)
                Picasso.with(this@Home)
                    .load(res_id).into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
            }
        }

        // The turn is centered on the data panel's current size, so it must already be laid out.
        val centerX = findViewById<RelativeLayout>(R.id.lnDataSelectCard).getWidth() / 2f
        val centerY = findViewById<RelativeLayout>(R.id.lnDataSelectCard).getHeight() / 2f
        /*        Create a new 3D rotation with the supplied parameter
        The animation listener is used to trigger the next animation*/
        val rotation = Rotate3dAnimation(initial, second, centerX, centerY, 310.0f, true)
        rotation.setDuration(time)
        rotation.setFillAfter(true)
        rotation.setInterpolator(AccelerateInterpolator())
        findViewById<RelativeLayout>(R.id.lnDataSelectCard).startAnimation(rotation)
        // Attached after startAnimation, but it still fires because the animation begins on the
        // next drawing pass.
        rotation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {

            }

            override fun onAnimationEnd(p0: Animation?) {
                if (position != -1) {
                    // clearAnimation drops the end state held by setFillAfter before the panel is
                    // hidden, so it reappears upright.
                    findViewById<RelativeLayout>(R.id.lnDataSelectCard).clearAnimation()
                    findViewById<RelativeLayout>(R.id.lnDataSelectCard).visibility = View.GONE

                    val rotationFinal: Animation =
                        utilsAnimation.rotationImageCard(
                            -1, 90f, 0f, time,
                            false, findViewById<RelativeLayout>(
                                R.id.rlExpandSelectCard
                            ).getWidth(),
                            findViewById<RelativeLayout>(R.id.rlExpandSelectCard).getHeight()
                        )
                    // The card image's return turn uses 300 ms for its listener, whatever time was
                    // passed for the panel's turn.
                    rotationFinal.setAnimationListener(listenRotationCard(-1, 300L))
                    findViewById<RelativeLayout>(R.id.rlExpandSelectCard).startAnimation(
                        rotationFinal
                    )
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }

        })
    }

    /**
     * Fills the detail panel for the chosen card unless the game results layout is visible. Both
     * branches log the card name to Flurry, store it in singleton.categoria_selec for the share
     * text and analytics, save backgroundDataCard, and load the image and background. Free cards
     * show only the play label; paid cards show the try button and put the price label on the play
     * button, which onClick reads.
     */
    private fun getInfoCard(positionCard: Int, bandFree: Boolean) {
        if (findViewById<LinearLayout>(R.id.lnGameResults).visibility != View.VISIBLE) {

            if (bandFree) {

                //FLURRY
                val paramCard = HashMap<String, String>()
                // Example: the name "Peliculas Clasicas" is logged as "peliculasclasicas".
                // nameCard must be non-null.
                paramCard["card"] = dataListFreeCards[positionCard].nameCard!!.toLowerCase()
                    .replace(" ", "")

                FlurryAgent.logEvent("card", paramCard)

                singleton.categoria_selec = dataListFreeCards[positionCard].nameCard

                backgroundDataCard = dataListFreeCards[positionCard].backgroundCard!!
                findViewById<Button>(R.id.btPlaySelectCard).visibility = View.VISIBLE
                findViewById<Button>(R.id.btTrySelectCard).visibility = View.GONE
                findViewById<Button>(R.id.btPlaySelectCard).text = getString(R.string.play)
                findViewById<TextViewBold>(R.id.txDetailCard).text =
                    dataListFreeCards[positionCard].descriptionCard
                val res_id: Int
                val res_idBack: Int
                // The image and the background are both judged by the image value. If the image is
                // a plain drawable name, the background is also loaded as a drawable.
                if (!dataListFreeCards[positionCard].imageCard!!.contains("file") && !dataListFreeCards[positionCard].imageCard!!.contains(
                        "http"
                    )
                ) {
                    res_id = resources.getIdentifier(
                        dataListFreeCards[positionCard].imageCard!!,
                        "drawable", packageName
                    )
                    res_idBack = resources.getIdentifier(
                        dataListFreeCards[positionCard].backgroundCard!!,
                        "drawable", packageName
                    )
                    Picasso.with(this)
                        .load(res_id).into(findViewById<ImageView>(R.id.ivImageSelectCard))
                    Picasso.with(this)
                        .load(res_idBack)
                        .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))

                } else {
                    downloadImageFromUrl(
                        dataListFreeCards[positionCard].imageCard!!, dataListFreeCards[positionCard].imageCard!!.replace(
                            "http://headsup.example/categorias/",
                            ""
                        ).replace(".png", "")
                    )
                    downloadImageFromUrl(
                        dataListFreeCards[positionCard].backgroundCard!!, dataListFreeCards[positionCard].backgroundCard!!
                            .replace("http://headsup.example/categorias/", "").replace(
                                ".png",
                                ""
                            )
                    )
                    if (utils.haveInternet(this)) {
                        Picasso.with(this)
                            .load(dataListFreeCards[positionCard].imageCard)
                            .into(findViewById<ImageView>(R.id.ivImageSelectCard))
                        Picasso.with(this)
                            .load(dataListFreeCards[positionCard].backgroundCard)
                            .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                    } else {
                        val directory = File(
                            Environment.getExternalStorageDirectory().toString() + "/Pictures",
                            packageName
                        )
                        var file = File(
                            directory, "${dataListFreeCards[positionCard].imageCard!!.replace(
                                "http://headsup.example/categorias/", "").replace(".png", "")}.png"
                        )
                        var file2 = File(
                            directory, "${dataListFreeCards[positionCard].backgroundCard!!
                                .replace("http://headsup.example/categorias/", "")
                                .replace(".png", "")
                            }.png"
                        )
                        // Offline, only the cached image is checked. If it exists, the background
                        // is also loaded from its cached file; otherwise both fall back to
                        // drawables.
                        if (file.exists()) {

                            Picasso.with(this@Home)
                                .load(file)
                                .into(findViewById<ImageView>(R.id.ivImageSelectCard))

                            Picasso.with(this@Home)
                                .load(file2)
                                .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))

                        } else {
                            val imageName =
                                dataListFreeCards[positionCard].imageCard!!.replace(
                                    "http://headsup.example/categorias/", ""
                                ).replace(".png", "")
                            val res_id = resources.getIdentifier(imageName, "drawable", packageName)
                            Picasso.with(this@Home)
                                .load(res_id)
                                .into(findViewById<ImageView>(R.id.ivImageSelectCard))
                            //Background
                            val backgroundName =
                                dataListFreeCards[positionCard].backgroundCard!!
                                    .replace("http://headsup.example/categorias/", "")
                                    .replace(".png", "")
                            val res_idBack1 =
                                resources.getIdentifier(backgroundName, "drawable", packageName)
                            Picasso.with(this)
                                .load(res_idBack1)
                                .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                        }
                    }
                }
            } else {

                //FLURRYS
                val paramCardPayment = HashMap<String, String>()
                paramCardPayment["card"] =
                    dataListPurchaseCards[positionCard].nameCard!!.toLowerCase().replace(
                        " ",
                        ""
                    )

                FlurryAgent.logEvent("card", paramCardPayment)


                // Paid cards follow the same loading rules as free ones. Their buttons are set
                // after the images so the try and price labels appear.
                singleton.categoria_selec = dataListPurchaseCards[positionCard].nameCard!!
                backgroundDataCard = dataListPurchaseCards[positionCard].backgroundCard!!
                val res_id: Int
                if (!dataListPurchaseCards[positionCard].imageCard!!.contains("file") && !dataListPurchaseCards[positionCard].imageCard!!.contains("http")) {

                    res_id = resources.getIdentifier(
                        dataListPurchaseCards[positionCard].imageCard!!,
                        "drawable", packageName
                    )
                    Picasso.with(this)
                        .load(res_id)
                        .into(findViewById<ImageView>(R.id.ivImageSelectCard))

                    //Background
                    val res_idBack =
                        resources.getIdentifier(
                            dataListPurchaseCards[positionCard].backgroundCard!!,
                            "drawable", packageName
                        )

                    Picasso.with(this)
                        .load(res_idBack)
                        .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                } else {
                    downloadImageFromUrl(
                        dataListPurchaseCards[positionCard].imageCard!!, dataListPurchaseCards[positionCard].imageCard!!
                            .replace("http://headsup.example/categorias/", "").replace(".png", "")
                    )
                    downloadImageFromUrl(
                        dataListPurchaseCards[positionCard].backgroundCard!!, dataListPurchaseCards[positionCard].backgroundCard!!
                            .replace("http://headsup.example/categorias/", "").replace(".png", "")
                    )

                    if (utils.haveInternet(this)) {

                        Picasso.with(this)
                            .load(dataListPurchaseCards[positionCard].imageCard)
                            .into(findViewById<ImageView>(R.id.ivImageSelectCard))

                        Picasso.with(this)
                            .load(dataListPurchaseCards[positionCard].backgroundCard)
                            .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))

                    } else {
                        val directory = File(
                            Environment.getExternalStorageDirectory().toString() + "/Pictures",
                            packageName
                        )
                        var file = File(
                            directory, "${dataListPurchaseCards[positionCard].imageCard!!.replace(
                                "http://headsup.example/categorias/", "").replace(".png", "")}.png"
                        )
                        var file2 = File(
                            directory, "${dataListPurchaseCards[positionCard].backgroundCard!!
                                .replace("http://headsup.example/categorias/", "")
                                .replace(".png", "")
                            }.png"
                        )
                        // Same offline rule as the free branch: the cached image decides whether
                        // both views use files or drawables.
                        if (file.exists()) {

                            Picasso.with(this@Home)
                                .load(file)
                                .into(findViewById<ImageView>(R.id.ivImageSelectCard))

                            Picasso.with(this@Home)
                                .load(file2)
                                .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))

                        } else {
                            val imageName =
                                dataListPurchaseCards[positionCard].imageCard!!.replace(
                                    "http://headsup.example/categorias/", ""
                                ).replace(".png", "")
                            val res_id = resources.getIdentifier(imageName, "drawable", packageName)
                            Picasso.with(this@Home)
                                .load(res_id)
                                .into(findViewById<ImageView>(R.id.ivImageSelectCard))
                            //Background
                            val backgroundName =
                                dataListPurchaseCards[positionCard].backgroundCard!!
                                    .replace("http://headsup.example/categorias/", "")
                                    .replace(".png", "")
                            val res_idBack1 =
                                resources.getIdentifier(backgroundName, "drawable", packageName)
                            Picasso.with(this)
                                .load(res_idBack1)
                                .into(findViewById<ImageView>(R.id.ivBackgroundSelectCard))
                        }
                    }

                }

                findViewById<Button>(R.id.btTrySelectCard).visibility = View.VISIBLE
                findViewById<Button>(R.id.btTrySelectCard).text = getString(R.string.tryTx)
                findViewById<Button>(R.id.btPlaySelectCard).visibility = View.VISIBLE
                findViewById<Button>(R.id.btPlaySelectCard).text = getString(R.string.price)
                findViewById<TextViewBold>(R.id.txDetailCard).text =
                    dataListPurchaseCards[positionCard].descriptionCard
            }
        }
    }

    /**
     * Zooms a credits thumbnail into rlHomeCredits with the same math as zoomAnimationSelectCard,
     * but without any flip. value picks the artwork and the link that btUrlCredits opens, and
     * imageResId fills ivImageCredits. It is gated by bandSeeCard but does not clear it.
     */
    fun expandCredits(value: Int, thumbCredits: View, imageResId: Int) {
        if (bandSeeCard) {
            bandSeeCredits = true
            closeViewCard = thumbCredits
            findViewById<RelativeLayout>(R.id.rlHomeCredits).clearAnimation()

            findViewById<ImageView>(R.id.ivCloseSelectCard).visibility = View.VISIBLE

            creditValue = value
            findViewById<LinearLayout>(R.id.lnBackgroundCredits).visibility = View.VISIBLE
            if (creditValue == 1) {
                findViewById<LinearLayout>(R.id.lnBackgroundCredits).setBackgroundResource(R.drawable.creditos)
            } else {
                findViewById<LinearLayout>(R.id.lnBackgroundCredits).setBackgroundResource(R.drawable.legal)
            }
            if (mCurrentAnimator != null) {
                mCurrentAnimator!!.cancel()
            }

            findViewById<ImageView>(R.id.ivImageCredits).setImageResource(imageResId)

            startBounds = Rect()
            finalBounds = Rect()
            val globalOffset = Point()

            thumbCredits.getGlobalVisibleRect(startBounds)
            findViewById<RelativeLayout>(R.id.rlContainerHome).getGlobalVisibleRect(
                finalBounds,
                globalOffset
            )


            startBounds.offset(
                -globalOffset.x,
                -globalOffset.y
            )
            finalBounds.offset(
                -globalOffset.x,
                -globalOffset.y
            )

            val startScale: Float
            // Example for the other branch: container 1080x1200 (ratio 0.9) and thumbnail 200x400
            // (ratio 0.5). 0.9 is larger, so startScale = 400/1200 ≈ 0.333, startWidth = 360 and
            // deltaWidth = 80, and the left and right edges move out by 80 pixels each.
            if (finalBounds.width().toFloat() / finalBounds.height()
                > startBounds.width().toFloat() / startBounds.height()
            ) {

                startScale = startBounds.height().toFloat() / finalBounds.height()
                val startWidth: Float = startScale * finalBounds.width()
                val deltaWidth: Float = (startWidth - startBounds.width()) / 2
                startBounds.left -= deltaWidth.toInt()
                startBounds.right += deltaWidth.toInt()
            } else {
                startScale = startBounds.width().toFloat() / finalBounds.width()
                val startHeight: Float = startScale * finalBounds.height()
                val deltaHeight: Float = (startHeight - startBounds.height()) / 2
                startBounds.top -= deltaHeight.toInt()
                startBounds.bottom += deltaHeight.toInt()
            }

            // The thumbnail is hidden while the panel covers it. closeViewCredits restores its
            // alpha.
            thumbCredits.alpha = 0f
            findViewById<RelativeLayout>(R.id.rlHomeCredits).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlHomeCredits).pivotX = 0f
            (findViewById<RelativeLayout>(R.id.rlHomeCredits)).pivotY = 0f

            val set = AnimatorSet()
            set.play(
                ObjectAnimator.ofFloat(
                    (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                    View.X,
                    startBounds.left.toFloat(),
                    finalBounds.left.toFloat()
                )
            )
                .with(
                    ObjectAnimator.ofFloat(
                        (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                        View.Y,
                        startBounds.top.toFloat(),
                        finalBounds.top.toFloat()
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                        View.SCALE_X,
                        startScale,
                        1f
                    )
                )
                .with(
                    ObjectAnimator.ofFloat(
                        (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                        View.SCALE_Y,
                        startScale,
                        1f
                    )
                )
            set.duration = 500
            set.interpolator = DecelerateInterpolator()

            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    soundCards()
                }

                // Clears bandCloseCard so a close-icon press routes to the credits branch.
                override fun onAnimationEnd(animation: Animator) {
                    mCurrentAnimator = null
                    bandCloseCard = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    mCurrentAnimator = null

                }
            })
            try {
                set.start()
            } catch (e: Exception) {

            }

            mCurrentAnimator = set
            startScaleFinal = startScale
        }
    }

    /**
     * Reverses the last zoom using the stored startBounds and startScaleFinal, so it must follow
     * expandCredits before another zoom overwrites them. On both end and cancel it restores the
     * thumbnail and sets bandSeeCard true, which lets the grid open new zooms.
     */
    private fun closeViewCredits(thumbCredits: View) {
        bandSeeCredits = false
        findViewById<LinearLayout>(R.id.lnBackgroundCredits).visibility = View.GONE
        findViewById<ImageView>(R.id.ivCloseSelectCard).visibility = View.GONE
        if (mCurrentAnimator != null) {
            mCurrentAnimator!!.cancel()
        }


        // Only end values are given, so each property animates from where the panel currently is
        // back to the thumbnail's place.
        val set = AnimatorSet()
        set.play(
            ObjectAnimator.ofFloat(
                (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                View.X,
                startBounds.left.toFloat()
            )
        )
            .with(
                ObjectAnimator.ofFloat(
                    (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                    View.Y,
                    startBounds.top.toFloat()
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                    View.SCALE_X,
                    startScaleFinal
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    (findViewById<RelativeLayout>(R.id.rlHomeCredits)),
                    View.SCALE_Y,
                    startScaleFinal
                )
            )
        set.duration = 500
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                soundCards()

            }

            override fun onAnimationEnd(animation: Animator) {
                thumbCredits.alpha = 1f
                findViewById<RelativeLayout>(R.id.rlHomeCredits).visibility = View.GONE
                mCurrentAnimator = null
                bandSeeCard = true
            }

            override fun onAnimationCancel(animation: Animator) {
                thumbCredits.alpha = 1f
                findViewById<RelativeLayout>(R.id.rlHomeCredits).visibility = View.GONE
                mCurrentAnimator = null
                bandSeeCard = true
            }
        })
        set.start()
        mCurrentAnimator = set
    }

    private fun appInstalledOrNot(uri: String): Boolean {

        val pm = packageManager
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }


    /**
     * Plays the disappear sound from the start each time by discarding the previous player. stop
     * throws IllegalStateException for a player that cannot stop, including one released by
     * onPause or onStop. The catch only reads the stack trace, and the player is released and
     * replaced anyway.
     */
    fun soundCards() {
        if (playerCloseCard != null) {
            try {
                playerCloseCard?.stop()
            } catch (e: IllegalStateException) {
                e.getStackTrace()
            }
            playerCloseCard?.release()

        }
        playerCloseCard = MediaPlayer.create(this, R.raw.desaparecer)

        playerCloseCard!!.start()
    }

    /**
     * Compares every server purchase with every paid card and marks the matches purchased, then
     * refreshes the grid. With 3 purchases and 20 paid cards that is 60 checks. Elements of
     * listPurchases must be non-null.
     */
    private fun validateUserPurchases(listPurchases: List<PurchasesVO?>) {

        val taskCategories = TableDataCardsHelper(this)
        val sizePayment = listPurchases.size
        for (j in 0 until sizePayment) {
            val s1 = dataListPurchaseCards.size
            for (k in 0 until s1) {
                var urlPurchase = dataListPurchaseCards[k].urlPurchaseCard
                if (urlPurchase == "com.minotix.mexico") {
                    urlPurchase = "com.minotix.solomexico"
                }
                if (urlPurchase == listPurchases[j]!!.itemPurchase) {
                    taskCategories.updatePurchasedCard(dataListPurchaseCards[k])
                }

            }

        }
        fillCategories()
    }

    /**
     * Result of the second bindService call. It is null until initHelperPurchase runs, and
     * getItemPurchased proceeds only when it is true.
     */
    private var blnBind: Boolean ?= null

    /**
     * Binds the billing service twice with the same intent. ServiceConnectionPurchase serves
     * newPurchaseCard, and mServiceConnt fills mService for getItemPurchased. The target package
     * is set because binding to a service needs an explicit intent from API 21 on.
     */
    private fun initHelperPurchase() {
        mServiceConn = ServiceConnectionPurchase()

        val iap = Intent("com.android.vending.billing.InAppBillingService.BIND")

        iap.setPackage("com.android.vending")

        bindService(iap, mServiceConn!!, Context.BIND_AUTO_CREATE)

        blnBind = this.bindService(iap, mServiceConnt, Context.BIND_AUTO_CREATE)


    }

    /**
     * Requests a buy intent for the selected paid card's product id through the first binding.
     * Response 0 launches the store's purchase screen, and its result returns to onActivityResult
     * under requestPurchase. Response 7, the billing code for an item already owned, offers to
     * unlock the card locally. Anything else shows the configuration error.
     */
    fun newPurchaseCard() {
        if (mServiceConn!!.mService != null) {
            if (utils.haveInternet(applicationContext)) {
                var sku =
                    dataListPurchaseCards.get(positionSelectCard).urlPurchaseCard

                if (sku == "com.minotix.mexico") {
                    sku = "com.minotix.solomexico"
                }

                val developerPayload = getString(R.string.keyDeveloperPayload)
                val buyIntentBundle = mServiceConn!!.getBillingService()!!.getBuyIntent(
                    3,
                    this.packageName, sku, "inapp", developerPayload
                )

                val responseCode = buyIntentBundle.get("RESPONSE_CODE")
                if (responseCode == 7) {

                    // Only the accept label gets a handler here. It closes the dialog and unlocks
                    // the selected card in the table.
                    val dialog = DialogDoubleOption(
                        this,
                        this.resources.getString(R.string.wait),
                        this.resources.getString(R.string.addPurchase),
                        this.resources.getString(R.string.accept),
                        this.resources.getString(R.string.cancel)
                    )
                    (dialog.findViewById(R.id.txAcceptDialogDouble) as TextViewRegular).setOnClickListener {
                        dialog.dismiss()

                       addPurchasedCard()

                    }
                    dialog.show()
                }
                else if(responseCode == 0){
                    val pendingIntent: PendingIntent = buyIntentBundle.getParcelable("BUY_INTENT")
                    startIntentSenderForResult(
                        pendingIntent.intentSender, requestPurchase, Intent(), 0,
                        0, 0
                    )
                }
                else{
                    val errorPurchase = getString(R.string.errorConfigPurchase)
                    message(errorPurchase)
                }
            } else {
                val noInternet = getString(R.string.noInternet)
                message(noInternet)
            }
        } else {
            val errorPayment = getString(R.string.errorConfigPurchase)
            message(errorPayment)
        }
    }

    /**
     * Marks the card at positionSelectCard purchased in the table and rebuilds the grid from it.
     */
    private fun addPurchasedCard() {
        val taskCategories = TableDataCardsHelper(this)
        var position= dataListPurchaseCards[positionSelectCard]
        taskCategories.updatePurchasedCard(position)

        fillCategories()
    }

    private fun loadPurchased() {
    }

    /*
        ANUNCIOS
    */
    override fun onRewardedVideoAdLoaded() {
        // The ad is shown as soon as it loads, because loading is only started from
        // validateDateTryCard when a trial is allowed.
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        }
    }

    override fun onRewardedVideoAdOpened() {

    }

    /**
     * The loader shown by the try button is dismissed when any network's video actually starts.
     */
    override fun onRewardedVideoStarted() {
        dialogLoading!!.dismiss()
    }

    override fun onRewardedVideoAdClosed() {

    }

    override fun onRewarded(p0: RewardItem?) {

    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    /**
     * If the AdMob video fails to load, the flow moves on to Unity Ads.
     */
    override fun onRewardedVideoAdFailedToLoad(p0: Int) {
        initUnityAds()
    }

    /**
     * Completion, not the reward callback, starts the trial game.
     */
    override fun onRewardedVideoCompleted() {
        openGame(false)
    }

    /*
        ANUNCIOS UNITY
    */
    override fun onUnityAdsStart(p0: String?) {
        dialogLoading!!.dismiss()
    }

    /**
     * openGame runs for every finish state, including skipped and error.
     */
    override fun onUnityAdsFinish(s: String?, finishState: UnityAds.FinishState?) {
        openGame(false)
    }

    /**
     * A Unity Ads error attaches the IronSource listener, and the availability callback then shows
     * that network's video.
     */
    override fun onUnityAdsError(p0: UnityAds.UnityAdsError?, p1: String?) {
        IronSource.setRewardedVideoListener(this)

    }

    /**
     * Shows the pending ad once the SDK reports ready, but only if initUnityAds is still waiting
     * for it.
     */
    override fun onUnityAdsReady(p0: String?) {
        if (bandUnityReward) {
            if (UnityAds.isReady()) {
                UnityAds.show(this)
                bandUnityReward = false
            }
        }
    }

    /*
        ANUNCIOS Iron Source
    */

    override fun onRewardedVideoAdShowFailed(p0: IronSourceError?) {
    }

    override fun onRewardedVideoAdClicked(p0: Placement?) {
    }

    override fun onRewardedVideoAdEnded() {
        openGame(false)
    }

    override fun onRewardedVideoAdStarted() {
        dialogLoading!!.dismiss()
    }

    /**
     * Fires whenever availability changes after the listener is attached, and shows the video
     * whenever one is available.
     */
    override fun onRewardedVideoAvailabilityChanged(p0: Boolean) {
        if(IronSource.isRewardedVideoAvailable()){
            IronSource.showRewardedVideo()
        }
    }

    override fun onRewardedVideoAdRewarded(p0: Placement?) {
    }

    /**
     * Shows a Unity ad right away if one is ready. Otherwise it initializes the SDK with this
     * activity as listener and waits for onUnityAdsReady.
     */
    fun initUnityAds() {
        if (UnityAds.isReady()) {
            UnityAds.show(this)
            bandUnityReward = false

        } else {
            bandUnityReward = true
            UnityAds.initialize(this, getString(R.string.unityId), this)
        }
    }

    /*
        VALIDACION DE LOGIA DE CATEGORIAS
    */
    private fun validateDateTryCard() {
        // Loads a rewarded ad when fewer than 3 trials are recorded for the selected card. At 3 or
        // more, utils.compareDatesCard on the stored trial day decides whether an ad may still
        // load. Otherwise the loader closes and the maximum-attempts dialog shows.
        val df = SimpleDateFormat("yyyy-MM-dd")
        df.format(Date())
        if (dataListPurchaseCards.get(positionSelectCard).tryCardAmount!!
                .toInt() < 3
        ) {
            mRewardedVideoAd.loadAd(getString(R.string.admobIdVideo), AdRequest.Builder().build())
        } else {
            if (utils.compareDatesCard(dataListPurchaseCards.get(positionSelectCard).tryCardDate!!)) {
                mRewardedVideoAd.loadAd(getString(R.string.admobIdVideo), AdRequest.Builder().build())
            } else {
                dialogLoading!!.dismiss()
                val maxAttempts = DialogMaxAttempts(this)
                maxAttempts.show()
            }
        }
    }

    /**
     * Resets the in-memory trial count to "0" when today, cut to the day, is strictly after the
     * stored trial day. The table row is not touched until openGame writes it. Example: a stored
     * day of yesterday gives a reset, and a stored day of today keeps the count. dateCard must
     * parse as yyyy-MM-dd.
     */
    fun updateAttempts(dateCard: String) {
        val currentDate = Calendar.getInstance()
        val dateSend = Calendar.getInstance()
        val df = SimpleDateFormat("yyyy-MM-dd")
        dateSend.setTime(df.parse(dateCard))
        // Formatting and reparsing drops the time of day, so the comparison is by whole days.
        currentDate.setTime(df.parse(df.format(currentDate.getTime())))


        if (currentDate.getTimeInMillis() > dateSend.getTimeInMillis()) {
            dataListPurchaseCards.get(positionSelectCard).tryCardAmount = "0"
        }

    }

    /**
     * Called with bandFree false by the completion callbacks of all three ad networks. Unless the
     * count is already 3, it adds one, stamps today, saves both with updateTryCard, starts
     * recording and flips the detail shut. Example: "2" becomes "3", and with "3" nothing happens.
     * jugar_nuevo is hidden so a trial cannot be replayed from the results.
     */
    private fun openGame(bandFree: Boolean) {
        val df = SimpleDateFormat("yyyy-MM-dd")
        df.format(Date())
        if (!bandFree) {
            if (dataListPurchaseCards.get(positionSelectCard).tryCardAmount!!
                    .toInt() != 3
            ) {
                var cardTry =
                    dataListPurchaseCards.get(positionSelectCard).tryCardAmount!!
                        .toInt()
                cardTry++

                dataListPurchaseCards.get(positionSelectCard).tryCardAmount = cardTry.toString()
                dataListPurchaseCards.get(positionSelectCard).tryCardDate = utils.getDate()


                val taskCategories = TableDataCardsHelper(this)
                taskCategories.updateTryCard(dataListPurchaseCards.get(positionSelectCard))


                dialogLoading!!.dismiss()
                band_mostrar = true
                band_resultados = true
                startVideoCapture()
                jugar_nuevo!!.setVisibility(View.GONE)
                bandCloseCard = false
                @SuppressLint("WrongViewCast")
                val iv = findViewById<ImageView>(R.id.ivCloseSelectCard)
                iv.visibility = View.GONE
                rotationDataCard(1, 360f, 270f, 300L)
            }
        }
    }

    /*
        VIDEO PLAY
    */
    private fun createCaptureConfiguration(): CaptureConfiguration {

        // Index 2 picks the last entry of each array, giving 480p resolution and LOW quality.
        // maxDuration and maxSize are passed unchanged to CaptureConfiguration.
        val resolution: PredefinedCaptureConfigurations.CaptureResolution =
            getResolution(2)

        val quality: PredefinedCaptureConfigurations.CaptureQuality =
            getQuality(2)

        val maxDuration = 70000

        val maxSize = 40000

        return CaptureConfiguration(resolution, quality, maxDuration, maxSize)
    }

    /**
     * Indexes 0 to 2 map to HIGH, MEDIUM and LOW. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private fun getQuality(qualityPosition: Int): PredefinedCaptureConfigurations.CaptureQuality {
        val qualities =
            arrayOf(
                PredefinedCaptureConfigurations.CaptureQuality.HIGH,
                PredefinedCaptureConfigurations.CaptureQuality.MEDIUM,
                PredefinedCaptureConfigurations.CaptureQuality.LOW
            )
        return qualities[qualityPosition]
    }

    private fun getResolution(resolutionPosition: Int): PredefinedCaptureConfigurations.CaptureResolution {
        val resolutions =
            arrayOf(
                PredefinedCaptureConfigurations.CaptureResolution.RES_1080P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_720P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_480P
            )
        return resolutions[resolutionPosition]
    }


    /**
     * Launches Play with the capture settings and the output name adivina.mp4 under request code
     * 101, which onActivityResult does not handle. The results come back through the singleton in
     * onResume, and the category is also logged to Flurry.
     */
    private fun startVideoCapture() {
        val configuration: CaptureConfiguration = createCaptureConfiguration()
        val captureIntent = Intent(this, Play::class.java)
        captureIntent.putExtra(Play.EXTRA_CAPTURE_CONFIGURATION, configuration)

        captureIntent.putExtra(Play.EXTRA_OUTPUT_FILENAME, "adivina.mp4")
        startActivityForResult(captureIntent, 101)
        //Flurry
        val paramCategory = HashMap<String, String>()
        paramCategory["Click_Categoria_Usada"] = singleton.categoria_selec
        FlurryAgent.logEvent("Click_Categoria_Usada", paramCategory)
    }


    /**
     * Caches a remote image as nameImage.png in the app folder under external Pictures, replacing
     * any earlier copy. Only an HTTP 200 is saved. Any failure, including a body that does not
     * decode to a bitmap, is logged and skipped. Picasso loads the views separately, so this only
     * prepares the offline copy.
     */
    fun downloadImageFromUrl(urlImage: String, nameImage: String) {
        //Imagen de internet
        // Off the main thread, where Android refuses network calls.
        Thread {
            try {
                val urlConnection: URLConnection
                val httpConnection: HttpURLConnection
                val url = URL(urlImage)

                urlConnection = url.openConnection()
                httpConnection = urlConnection as HttpURLConnection
                httpConnection.setDoInput(true)
                httpConnection.connect()
                val responseCode: Int = httpConnection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = httpConnection.inputStream
                    val bmp = BitmapFactory.decodeStream(inputStream)


                    val directorio = File(
                        Environment.getExternalStorageDirectory().toString() + "/Pictures",
                        packageName
                    )
                    if (!directorio.exists()) {
                        // mkdir creates only the last level, so the Pictures folder must already
                        // exist.
                        directorio.mkdir()
                    }

                    val nombre_imagen = "$nameImage.png"
                    val archivo = File(directorio, nombre_imagen)
                    if (archivo.exists()) archivo.delete()

                    val fout = FileOutputStream(archivo)
                    // PNG is lossless, so the quality value 80 is ignored by the compressor.
                    bmp.compress(Bitmap.CompressFormat.PNG, 80, fout)
                    fout.close()
                    inputStream.close()

                }

            } catch (e: Exception) {
                Log.e("Exception", e.toString())
            }
        }.start()
    }


    /**
     * Shows the finished game. It locks portrait, swaps in the new word list and shows the hit
     * count from the singleton. It then derives each word's start second and stores the JSON
     * summary in singleton.jsonPalabras for later use.
     */
    fun mostrar_resultados(lista: MutableList<WordsPlayedVO>) {

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        adapter_result.clear()
        adapter_result.notifyDataSetChanged()
        fondo_resultados!!.setVisibility(View.VISIBLE)
        fondo_resultados!!.setClickable(true)
        lista_resultados?.setVisibility(View.VISIBLE)

        circulo?.setVisibility(View.VISIBLE)
        cant_correctas?.setVisibility(View.VISIBLE)
        video?.setVisibility(View.INVISIBLE)
        fondo_video?.setVisibility(View.INVISIBLE)
        singleton.termino_juego = "false"

        // clear empties the list words_Played pointed to until now, which also backs
        // adapter_result, before the field is pointed at the new list.
        words_Played.clear()
        words_Played = lista
        adapter_result.addAll(lista)
        // The list view gets a new adapter over the new list, so the displayed rows come from this
        // adapter, not adapter_result.
        lista_resultados?.setAdapter(AdapterResults(this, words_Played))

        cant_correctas?.text = "" + singleton.cantidad_palabras

        getVideoFrame()

        compartir?.setBackgroundResource(R.drawable.btn_ver)
        compartir?.setText("VER VIDEO")

        band_mostrar = false

        try {
            // Start seconds are chained backwards. The first word starts at 58 and each later word
            // at the previous word's tiempo minus 1. Example: tiempos 50 and 41 give sginicio 58
            // and 49. An empty list throws on index 0, and the catch leaves it unchanged.
            words_Played[0].sginicio = 58

            for (i in 1 until words_Played.size) {
                words_Played[i].sginicio = words_Played[i - 1].tiempo - 1
            }
        } catch (ex: Exception) {
        }

        singleton.jsonPalabras = JSON_Respuestas()
    }

    /**
     * Returns a JSON array with one object per word: its name, CORRECTO or PASO, and both times
     * counted as 64 minus the stored second. With the example above, the first word gets
     * tiempo_inicio 6 and tiempo_fin 14, and the second gets 15 and 23. An empty list gives the
     * string "vacio".
     */
    fun JSON_Respuestas(): String {
        //CAPTURAR RESPUESTAS, TIEMPOS DE INICIO Y FIN DE CADA PALABRA
        val Datos = JSONObject()
        val DocumentoGeneral = JSONArray()
        val contenedorGeneral = JSONObject()
        var cantidadRespuestas = 0
        try {
            for (i in words_Played.indices) {
                val Respuesta = JSONObject()
                Respuesta.put("nombre_palabra", words_Played[i].palabra)
                // adivino must be non-null. Only a true value counts as CORRECTO; false is
                // reported as PASO.
                if (words_Played[i].adivino!!) {
                    Respuesta.put("estado_palabra", "CORRECTO")
                } else {
                    Respuesta.put("estado_palabra", "PASO")
                }
                Respuesta.put("tiempo_inicio", 64 - words_Played[i].sginicio)
                Respuesta.put("tiempo_fin", 64 - words_Played[i].tiempo)
                DocumentoGeneral.put(Respuesta)
                cantidadRespuestas++
            }
            Datos.put("DocumentElement", DocumentoGeneral)
            contenedorGeneral.put("dt", Datos)


        } catch (e: JSONException) {
            e.printStackTrace()

        }

        return if (cantidadRespuestas == 0) {
            "vacio"
        } else {
            DocumentoGeneral.toString()
        }
    }

    /**
     * Reads the frame at 700 microseconds into singleton.nombre_video, or returns null when the
     * source cannot be opened. The retriever is released in every case.
     */
    fun getVideoFrame(): Bitmap? {
        val mediaMetadataRetriever = MediaMetadataRetriever()

        var finalBitmap: Bitmap? = null
        var myUri = Uri.parse(singleton.nombre_video)
        try {
            mediaMetadataRetriever.setDataSource(myUri.toString(), HashMap())

            finalBitmap = mediaMetadataRetriever.getFrameAtTime(700)

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            try {
                mediaMetadataRetriever.release()
            } catch (e: RuntimeException) {
                // Ignore failures while cleaning up.
            }

        }
        return finalBitmap
    }

    /**
     * Plays the recorded file and loops it, starting a new text updater on each pass. Setting
     * band_compartir makes the next compartir press share the file instead of playing it.
     */
    fun watchVideo() {
        video?.setMediaController(mediaControls)
        video?.setVideoPath("/sdcard/adivina.mp4")
        video?.start()
        band_compartir = true
        video?.setOnPreparedListener(MediaPlayer.OnPreparedListener { visualizaTextosVideo() })
        video?.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            video?.start()
            visualizaTextosVideo()
        })
    }

    /**
     * Starts a VideoTextUpdater on a new thread for each playback pass, with the video's duration
     * at that moment.
     */
    internal fun visualizaTextosVideo() {

        val duration: Int? = video?.getDuration()
        val videoTextUpdater = VideoTextUpdater(this, duration, true)
        Thread(videoTextUpdater).start()

    }

    /**
     * Runs on every launch and rewrites the stored word list and available-card count for ids "1"
     * through "34", each from one fixed string array. The stored count is the array size, so the
     * available count starts full again on each launch.
     */
    private fun almacenamientoCategoriasEnSharedPreferences() {
        //PRIMERA CATEGORIA
        var primera_categoria_semilla =
            this.resources.getStringArray(R.array.acciones).toList()
        var id_primera_categoria = "1"

        // Each block first creates or opens the store for the id, then replaces its contents, then
        // stores the count. Ids and arrays are paired only by their position in this method.
        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_primera_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_primera_categoria,
            primera_categoria_semilla
        )
        // An empty array stores a count of 0 for that id.
        SharedPreference.setCntCartasDisponibles(
            this,
            id_primera_categoria,
            primera_categoria_semilla.size
        )

        //SEGUNDA CATEGORIA
        var segunda_categoria_semilla =
            this.resources.getStringArray(R.array.animales).toList()
        var id_segunda_categoria = "2"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_segunda_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_segunda_categoria,
            segunda_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_segunda_categoria,
            segunda_categoria_semilla.size
        )

        //TERCERA CATEGORIA
        var tercera_categoria_semilla =
            this.resources.getStringArray(R.array.canciones).toList()
        var id_tercera_categoria = "3"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_tercera_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_tercera_categoria,
            tercera_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_tercera_categoria,
            tercera_categoria_semilla.size
        )

        //CUARTA CATEGORIA
        var cuarta_categoria_semilla =
            this.resources.getStringArray(R.array.lugares).toList()
        var id_cuarta_categoria = "4"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_cuarta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_cuarta_categoria,
            cuarta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_cuarta_categoria,
            cuarta_categoria_semilla.size
        )

        //QUINTA CATEGORIA
        var quinta_categoria_semilla =
            this.resources.getStringArray(R.array.ninos).toList()
        var id_quinta_categoria = "5"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_quinta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_quinta_categoria,
            quinta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_quinta_categoria,
            quinta_categoria_semilla.size
        )

        //SEXTA CATEGORIA
        var sexta_categoria_semilla =
            this.resources.getStringArray(R.array.peliculas).toList()
        var id_sexta_categoria = "6"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_sexta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_sexta_categoria,
            sexta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_sexta_categoria,
            sexta_categoria_semilla.size
        )

        //SEPTIMA CATEGORIA
        var septima_categoria_semilla =
            this.resources.getStringArray(R.array.personalidades).toList()
        var id_septima_categoria = "7"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_septima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_septima_categoria,
            septima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_septima_categoria,
            septima_categoria_semilla.size
        )

        //OCTAVA CATEGORIA
        var octava_categoria_semilla =
            this.resources.getStringArray(R.array.profesionales).toList()
        var id_octava_categoria = "8"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_octava_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_octava_categoria,
            octava_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_octava_categoria,
            octava_categoria_semilla.size
        )





        //NOVENA CATEGORIA
        var novena_categoria_semilla =
            this.resources.getStringArray(R.array.solochile).toList()
        var id_novena_categoria = "9"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_novena_categoria
        )

        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_novena_categoria,
            novena_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_novena_categoria,
            novena_categoria_semilla.size
        )

        //DECIMA CATEGORIA
        var decima_categoria_semilla =
            this.resources.getStringArray(R.array.estadosanimo).toList()
        var id_decima_categoria = "10"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decima_categoria,
            decima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decima_categoria,
            decima_categoria_semilla.size
        )

        //UNDECIMA CATEGORIA
        var undecima_categoria_semilla =
            this.resources.getStringArray(R.array.solocolombia).toList()
        var id_undecima_categoria = "11"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_undecima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_undecima_categoria,
            undecima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_undecima_categoria,
            undecima_categoria_semilla.size
        )

        //DUODECIMA CATEGORIA
        var duodecima_categoria_semilla =
            this.resources.getStringArray(R.array.solovenezuela).toList()
        var id_duodecima_categoria = "12"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_duodecima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_duodecima_categoria,
            duodecima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_duodecima_categoria,
            duodecima_categoria_semilla.size
        )




        //DECIMA TERCERA CATEGORIA
        var decimaTercera_categoria_semilla =
            this.resources.getStringArray(R.array.telenovelas).toList()
        var id_decimaTercera_categoria = "13"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decimaTercera_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decimaTercera_categoria,
            decimaTercera_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decimaTercera_categoria,
            decimaTercera_categoria_semilla.size
        )


        //DECIMA CUARTA CATEGORIA
        var decimaCuarta_categoria_semilla =
            this.resources.getStringArray(R.array.comida).toList()
        var id_decimaCuarta_categoria = "14"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decimaCuarta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decimaCuarta_categoria,
            decimaCuarta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decimaCuarta_categoria,
            decimaCuarta_categoria_semilla.size
        )

        //DECIMA QUINTA CATEGORIA
        var decimaQuinta_categoria_semilla =
            this.resources.getStringArray(R.array.futbol).toList()
        var id_decimaQuinta_categoria = "15"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decimaQuinta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decimaQuinta_categoria,
            decimaQuinta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decimaQuinta_categoria,
            decimaQuinta_categoria_semilla.size
        )

        //DECIMA SEXTA CATEGORIA
        var decimaSexta_categoria_semilla =
            this.resources.getStringArray(R.array.marcas).toList()
        var id_decimaSexta_categoria = "16"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decimaSexta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decimaSexta_categoria,
            decimaSexta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decimaSexta_categoria,
            decimaSexta_categoria_semilla.size
        )

        //DECIMA SEPTIMA CATEGORIA
        var decimaSeptima_categoria_semilla =
            this.resources.getStringArray(R.array.otros).toList()
        var id_decimaSeptima_categoria = "17"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decimaSeptima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decimaSeptima_categoria,
            decimaSeptima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decimaSeptima_categoria,
            decimaSeptima_categoria_semilla.size
        )

        //DECIMA OCTAVA CATEGORIA
        var decimaOctava_categoria_semilla =
            this.resources.getStringArray(R.array.ochenta).toList()
        var id_decimaOctava_categoria = "18"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decimaOctava_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decimaOctava_categoria,
            decimaOctava_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decimaOctava_categoria,
            decimaOctava_categoria_semilla.size
        )

        //DECIMA NOVENA CATEGORIA
        var decimaNovena_categoria_semilla =
            this.resources.getStringArray(R.array.noventa).toList()
        var id_decimaNovena_categoria = "19"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_decimaNovena_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_decimaNovena_categoria,
            decimaNovena_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_decimaNovena_categoria,
            decimaNovena_categoria_semilla.size
        )





        //VIGESIMA CATEGORIA
        var vigesima_categoria_semilla =
            this.resources.getStringArray(R.array.dibujos).toList()
        var id_vigesima_categoria = "20"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesima_categoria,
            vigesima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesima_categoria,
            vigesima_categoria_semilla.size
        )

        //VIGESIMA PRIMERA CATEGORIA
        var vigesimaPrimera_categoria_semilla =
            this.resources.getStringArray(R.array.ficticios).toList()
        var id_vigesimaPrimera_categoria = "21"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaPrimera_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaPrimera_categoria,
            vigesimaPrimera_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaPrimera_categoria,
            vigesimaPrimera_categoria_semilla.size
        )

        //VIGESIMA SEGUNDA CATEGORIA
        var vigesimaSegunda_categoria_semilla =
            this.resources.getStringArray(R.array.labanda).toList()
        var id_vigesimaSegunda_categoria = "22"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaSegunda_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaSegunda_categoria,
            vigesimaSegunda_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaSegunda_categoria,
            vigesimaSegunda_categoria_semilla.size
        )

        //VIGESIMA TERCERA CATEGORIA
        var vigesimaTercera_categoria_semilla =
            this.resources.getStringArray(R.array.videojuegos).toList()
        var id_vigesimaTercera_categoria = "23"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaTercera_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaTercera_categoria,
            vigesimaTercera_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaTercera_categoria,
            vigesimaTercera_categoria_semilla.size
        )

        //VIGESIMA CUARTA CATEGORIA
        var vigesimaCuarta_categoria_semilla =
            this.resources.getStringArray(R.array.elementosquimicos).toList()
        var id_vigesimaCuarta_categoria = "24"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaCuarta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaCuarta_categoria,
            vigesimaCuarta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaCuarta_categoria,
            vigesimaCuarta_categoria_semilla.size
        )

        //VIGESIMA QUINTA CATEGORIA
        var vigesimaQuinta_categoria_semilla =
            this.resources.getStringArray(R.array.constelaciones).toList()
        var id_vigesimaQuinta_categoria = "25"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaQuinta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaQuinta_categoria,
            vigesimaQuinta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaQuinta_categoria,
            vigesimaQuinta_categoria_semilla.size
        )

        //VIGESIMA SEXTA CATEGORIA
        var vigesimaSexta_categoria_semilla =
            this.resources.getStringArray(R.array.flores).toList()
        var id_vigesimaSexta_categoria = "26"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaSexta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaSexta_categoria,
            vigesimaSexta_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaSexta_categoria,
            vigesimaSexta_categoria_semilla.size
        )

        //VIGESIMA SEPTIMA CATEGORIA
        var vigesimaSeptima_categoria_semilla =
            this.resources.getStringArray(R.array.libros).toList()
        var id_vigesimaSeptima_categoria = "27"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaSeptima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaSeptima_categoria,
            vigesimaSeptima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaSeptima_categoria,
            vigesimaSeptima_categoria_semilla.size
        )

        //VIGESIMA OCTAVO CATEGORIA
        var vigesimaOctava_categoria_semilla =
            this.resources.getStringArray(R.array.piedraspreciosas).toList()
        var id_vigesimaOctava_categoria = "28"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaOctava_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaOctava_categoria,
            vigesimaOctava_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaOctava_categoria,
            vigesimaOctava_categoria_semilla.size
        )









        //VIGESIMA NOVENA CATEGORIA
        var vigesimaNovena_categoria_semilla =
            this.resources.getStringArray(R.array.soloregueton).toList()
        var id_vigesimaNovena_categoria = "29"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_vigesimaNovena_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_vigesimaNovena_categoria,
            vigesimaNovena_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_vigesimaNovena_categoria,
            vigesimaNovena_categoria_semilla.size
        )

        //TRIGESIMA CATEGORIA
        var trigesima_categoria_semilla =
            this.resources.getStringArray(R.array.solomexico).toList()
        var id_trigesima_categoria = "30"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_trigesima_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_trigesima_categoria,
            trigesima_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_trigesima_categoria,
            trigesima_categoria_semilla.size
        )

        //TRIGESIMA PRIMERA CATEGORIA
        var trigesimaPrimera_categoria_semilla =
            this.resources.getStringArray(R.array.anime).toList()
        var id_trigesimaPrimera_categoria = "31"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_trigesimaPrimera_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_trigesimaPrimera_categoria,
            trigesimaPrimera_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_trigesimaPrimera_categoria,
            trigesimaPrimera_categoria_semilla.size
        )

        //TRIGESIMA SEGUNDA CATEGORIA
        var trigesimaSegunda_categoria_semilla =
            this.resources.getStringArray(R.array.deportes).toList()
        var id_trigesimaSegunda_categoria = "32"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_trigesimaSegunda_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_trigesimaSegunda_categoria,
            trigesimaSegunda_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_trigesimaSegunda_categoria,
            trigesimaSegunda_categoria_semilla.size
        )

        //TRIGESIMA TERCERA CATEGORIA
        var trigesimaTercera_categoria_semilla =
            this.resources.getStringArray(R.array.superheroes).toList()
        var id_trigesimaTercera_categoria = "33"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_trigesimaTercera_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_trigesimaTercera_categoria,
            trigesimaTercera_categoria_semilla
        )
        SharedPreference.setCntCartasDisponibles(
            this,
            id_trigesimaTercera_categoria,
            trigesimaTercera_categoria_semilla.size
        )

        //TRIGESIMA CUARTA CATEGORIA
        var trigesimaCuarta_categoria_semilla =
            this.resources.getStringArray(R.array.babyshower).toList()
        var id_trigesimaCuarta_categoria = "34"

        SharedPreference.crearObtenerAchivoContenidoCategoria(
            this,
            id_trigesimaCuarta_categoria
        )
        SharedPreference.modificarAchivoContenidoCategoria(
            this,
            id_trigesimaCuarta_categoria,
            trigesimaCuarta_categoria_semilla
        )
        // The last block seeds id 34, and a new category needs its own block with the next id.
        SharedPreference.setCntCartasDisponibles(
            this,
            id_trigesimaCuarta_categoria,
            trigesimaCuarta_categoria_semilla.size
        )
    }
}
