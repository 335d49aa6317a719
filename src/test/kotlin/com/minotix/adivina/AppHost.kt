package com.minotix.adivina

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.vending.billing.StandInStore
import com.minotix.adivina.Camera.VideoFile
import com.minotix.adivina.Class.Home
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import server.StandInGameServer
import java.security.Permission
import java.time.Duration

/** The device's part of a run: the host set-up a user's phone would give, and ways to wait for the app. */
object AppHost {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Starts the stand-in server, makes sounds playable and, when given, binds the billing store. */
    fun prepare(store: StandInStore? = null) {
        StandInGameServer.start()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        if (store != null) {
            val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName("com.android.vending", "Store"), store)
        }
    }

    /** Launches the manifest's launcher activity, answering the permission request as a user who allows it. */
    fun launchHome(grant: Boolean = true): ActivityController<out Home> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Home::class.java), intent).setup()
        idleFor(2100)
        if (grant) {
            val request = shadowOf(controller.get()).lastRequestedPermission
            if (request != null) {
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                shadowOf(controller.get()).nextStartedActivityForResult
            }
        }
        waitUntil("the grid") { grid(controller.get()).adapter != null }
        idleFor(1000)
        return controller
    }

    /** Gives the frame a device would for the thumbnail of the recording in that file. */
    fun thumbnailFrame(name: String) {
        val path = VideoFile(name).fullPath
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "4")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "4")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0")
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
    }

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            idleFor(50)
        }
    }

    /** Runs the action with System.exit trapped; gives the exit status asked for, if any. */
    fun trapExit(action: () -> Unit): Int? {
        var status: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit $code")
            }
        })
        try {
            action()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        return status
    }

    /** The text of the snackbar Home shows, if any. */
    fun snackText(home: Home): String? {
        idleFor(100)
        return home.findViewById<View>(R.id.snackHome).findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text?.toString()
    }

    fun grid(home: Home): RecyclerView = home.findViewById(R.id.rvHomeCategories)

    /** The grid's item at that position, scrolled into view. */
    fun gridItem(home: Home, position: Int): View {
        grid(home).scrollToPosition(position)
        idleFor(100)
        return grid(home).findViewHolderForAdapterPosition(position)!!.itemView
    }
}
