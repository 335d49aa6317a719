/*
 * Opens the screens reached from buttons inside Home's grid cards and checks what each does once
 * started. tap presses a button inside one card and returns the intent Home starts. The tests then
 * build that intent into the target activity by hand. Applications loads its list from the server
 * in the background, so its tests wait or idle before checking.
 */
package com.minotix.adivina

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import com.minotix.adivina.Class.Applications
import com.minotix.adivina.Class.Home
import com.minotix.adivina.Class.HowToPlay
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** How to play, recommended apps (and its error paths), Facebook: from Home's grid. */
@RunWith(RobolectricTestRunner::class)
class SideScreensTest {
    private fun tap(home: Home, position: Int, button: Int): Intent {
        AppHost.gridItem(home, position).findViewById<View>(button).performClick()
        // Returns the last activity Home started, so each call should follow exactly one start.
        return shadowOf(home).nextStartedActivity
    }

    private fun openApplications(): Applications {
        AppHost.prepare()
        val home = AppHost.launchHome().get()
        // The recommended-apps button lives in the second-to-last grid item.
        val intent = tap(home, AppHost.grid(home).adapter!!.itemCount - 2, R.id.btRecommended)
        assertEquals(Applications::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(Applications::class.java, intent).setup().get()
    }

    @Test
    fun `How to play plays the tutorial, keeps its position and closes`() {
        AppHost.prepare()
        val intent = tap(AppHost.launchHome().get(), 0, R.id.btHowToPlay)
        assertEquals(HowToPlay::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(HowToPlay::class.java, intent).setup()
        val video = controller.get().findViewById<VideoView>(R.id.vdVideoPlay)
        // The tutorial is a raw resource addressed by id; reading one byte shows the resource
        // exists and is not empty.
        assertEquals("android.resource://com.minotix.adivina/2131623940", shadowOf(video).videoURIString)
        assertTrue(controller.get().resources.openRawResource(2131623940).use { it.read() } >= 0)
        video.seekTo(1234)
        // recreate destroys and rebuilds HowToPlay, and the position seeked to before must come
        // back.
        val again = controller.recreate().get()
        assertEquals(1234, again.findViewById<VideoView>(R.id.vdVideoPlay).currentPosition)
        again.findViewById<View>(R.id.btnCloseVideo).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun `Recommended apps lists the server's apps for CO, opens one and goes back`() {
        val apps = openApplications()
        val list = apps.findViewById<ListView>(R.id.lvApplications)
        // The adapter is only set once the background load ends, so its presence marks the end.
        AppHost.waitUntil("the apps") { list.adapter != null }
        assertEquals(View.GONE, apps.findViewById<View>(R.id.rlDialogLoading).visibility)
        assertEquals(2, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("Sopa de Letras", row.findViewById<TextView>(R.id.txNameApp).text.toString())
        assertEquals("Encuentra las palabras escondidas.", row.findViewById<TextView>(R.id.txDetailApp).text.toString())
        // Clicks the second row, whose link is opened with ACTION_VIEW.
        list.performItemClick(row, 1, 1)
        val view = shadowOf(apps).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://apps.example.com/trivia-colombia", view.dataString)
        apps.findViewById<View>(R.id.btnBackApps).performClick()
        assertTrue(apps.isFinishing)
    }

    @Test
    fun `Recommended apps without internet shows noInternet, on a server error an empty list`() {
        val connectivity = AppHost.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        // With no active network, Applications reports noInternet; the saved network info is put
        // back before the second part.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        var apps = openApplications()
        AppHost.idleFor(500)
        val snack = apps.findViewById<TextView>(R.id.snackbar_text)
        assertEquals(apps.getString(R.string.noInternet), snack.text.toString())
        // The short sleep and idle let the background work end before the list and loader are
        // checked; either a null or an empty adapter passes.
        Thread.sleep(300)
        AppHost.idleFor(100)
        assertEquals(0, apps.findViewById<ListView>(R.id.lvApplications).adapter?.count ?: 0)
        assertEquals(View.GONE, apps.findViewById<View>(R.id.rlDialogLoading).visibility)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        System.setProperty("standin.server.data", "missing.json")
        try {
            // Built without Home's intent; the server call now fails, and the screen still hides
            // the loader and shows no rows.
            apps = Robolectric.buildActivity(Applications::class.java).setup().get()
            val loader = apps.findViewById<View>(R.id.rlDialogLoading)
            AppHost.waitUntil("the loader to hide") { loader.visibility == View.GONE }
            assertEquals(0, apps.findViewById<ListView>(R.id.lvApplications).adapter?.count ?: 0)
        } finally {
            System.clearProperty("standin.server.data")
        }
    }

    @Test
    fun `Facebook opens the page in the browser, or in the Facebook app when installed`() {
        AppHost.prepare()
        val home = AppHost.launchHome().get()
        val browser = tap(home, 0, R.id.btFacebook)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertTrue(browser.dataString!!.startsWith("https://www.facebook.com/"))
        // Once the Facebook app's package is installed, the same button uses the fb scheme instead
        // of the web page.
        shadowOf(AppHost.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        assertTrue(tap(home, 0, R.id.btFacebook).dataString!!.startsWith("fb://page/"))
    }
}
