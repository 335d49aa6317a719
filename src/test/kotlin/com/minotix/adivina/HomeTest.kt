package com.minotix.adivina

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.minotix.adivina.Class.Home
import com.minotix.adivina.Utils.Constants
import com.minotix.adivina.Utils.SharedPreference
import com.minotix.adivina.Utils.Singleton
import com.minotix.adivina.Utils.TableDataCardsHelper
import com.minotix.adivina.Utils.Utils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * These are read from the app's resources each time, so the expected lists follow the
     * resources of the build under test.
     */
    private val app get() = AppHost.app
    private val freeNames get() = app.resources.getStringArray(R.array.freeCategories).toList()
    private val paidNames get() = app.resources.getStringArray(R.array.purchaseCategories).toList()

    @Before
    fun setUp() = AppHost.prepare()

    private fun visibility(home: Home, id: Int) = home.findViewById<View>(id).visibility

    @Test
    fun `first start asks for the permissions, slides the splash away and fills the grid`() {
        // grant = false leaves the permission request pending, so the test can check it and answer
        // it itself.
        val controller = AppHost.launchHome(grant = false)
        val home = controller.get()
        val request = shadowOf(home).lastRequestedPermission
        assertArrayEquals(AppHost.permissions, request.requestedPermissions)
        assertEquals(View.VISIBLE, visibility(home, R.id.rlImageSplash))
        // Denying all five permissions still dismisses the splash and fills the grid.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(5) { PackageManager.PERMISSION_DENIED })
        AppHost.idleFor(1000)
        assertEquals(View.GONE, visibility(home, R.id.rlImageSplash))

        val grid = AppHost.grid(home)
        val adapter = grid.adapter!!
        // The server update adds CIENCIA after every resource name, so it ends the paid section.
        val names = freeNames + paidNames + "CIENCIA"
        // Plus three for the header, the recommended row and the footer.
        assertEquals(names.size + 3, adapter.itemCount)
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        assertEquals(listOf(Constants.typeHeader) + freeNames.map { Constants.typeFreeItem } + (paidNames + "CIENCIA").map { Constants.typePayItem } +
                listOf(Constants.typeRecommended, Constants.typeFooter), types)
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        // The header, the recommended row and the footer span both columns, and cards span one.
        // Positions 1 and names.size are the first card and the last card.
        assertEquals(listOf(2, 1, 1, 2, 2), listOf(0, 1, names.size, names.size + 1, names.size + 2).map { spans.getSpanSize(it) })
        // Name i sits at grid position i + 1 because the header holds position 0.
        names.forEachIndexed { i, name -> assertEquals(name, AppHost.gridItem(home, i + 1).findViewById<TextView>(R.id.txNameCard).text) }

        val table = TableDataCardsHelper(app)
        assertEquals(freeNames, table.getCardsList(true).map { it.nameCard })
        assertEquals(paidNames + "CIENCIA", table.getCardsList(false).map { it.nameCard })
        // The stored words of category 34 equal the babyshower array. The count of cards left in
        // category 1 starts at the full size of acciones.
        assertEquals(app.resources.getStringArray(R.array.babyshower).toList(), SharedPreference.leerAchivoContenidoCategoria(app, "34"))
        assertEquals(app.resources.getStringArray(R.array.acciones).size, SharedPreference.getCntCartasDisponibles(app, "1"))
    }

    @Test
    fun `the server's updates change a card or add one, and later starts fill the grid from the table`() {
        AppHost.launchHome()
        val table = TableDataCardsHelper(app)
        val animals = table.getCardsList(true).single { it.nameCard == "ANIMALES" }
        // The server's update rewrote the words and the description of ANIMALES in place.
        assertTrue(animals.wordsCard, animals.wordsCard.contains("Ornitorrinco"))
        assertEquals("Animales de la tierra, el mar y el aire.", animals.descriptionCard)
        val science = table.getCardsList(false).single { it.nameCard == "CIENCIA" }
        assertEquals("com.minotix.ciencia", science.urlPurchaseCard)
        assertEquals("35", science.idCards)

        // Second start: the table exists; the update for today brings nothing new.
        val second = AppHost.launchHome().get()
        // Plus four: the three fixed rows and CIENCIA, which is now read back from the table.
        assertEquals(freeNames.size + paidNames.size + 4, AppHost.grid(second).adapter!!.itemCount)
        // The free list did not grow, so an existing card was updated rather than added again.
        assertEquals(freeNames.size, table.getCardsList(true).size)

        // No internet: the grid still fills from the table.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = AppHost.launchHome().get()
        assertEquals(freeNames.size + paidNames.size + 4, AppHost.grid(offline).adapter!!.itemCount)
    }

    @Test
    fun `a card opens with its details and closes with the X or a tap`() {
        val home = AppHost.launchHome().get()
        // Position 2 is the second free card, ANIMALES in the resource order.
        AppHost.gridItem(home, 2).performClick()
        AppHost.idleFor(2000)
        assertEquals(View.VISIBLE, visibility(home, R.id.lnDataSelectCard))
        assertEquals("ANIMALES", Singleton.getInstance().categoria_selec)
        assertEquals("Animales de la tierra, el mar y el aire.", home.findViewById<TextView>(R.id.txDetailCard).text)
        assertEquals(app.getString(R.string.play), home.findViewById<Button>(R.id.btPlaySelectCard).text)
        // A free card offers Play with no try button. The paid card below shows the price label
        // and a try button instead.
        assertEquals(View.GONE, visibility(home, R.id.btTrySelectCard))
        home.findViewById<View>(R.id.ivCloseSelectCard).performClick()
        AppHost.idleFor(2000)
        assertEquals(View.GONE, visibility(home, R.id.rlSelectCard))

        // freeNames.size + 1 is the first paid card.
        AppHost.gridItem(home, freeNames.size + 1).performClick()
        AppHost.idleFor(2000)
        assertEquals("CHILE", Singleton.getInstance().categoria_selec)
        assertEquals(app.getString(R.string.price), home.findViewById<Button>(R.id.btPlaySelectCard).text)
        assertEquals(View.VISIBLE, visibility(home, R.id.btTrySelectCard))
        // A tap on the detail panel itself closes the card, as the X does.
        home.findViewById<View>(R.id.lnDataSelectCard).performClick()
        AppHost.idleFor(2000)
        assertEquals(View.GONE, visibility(home, R.id.rlSelectCard))
    }

    @Test
    fun `the footer's credits and legal open their panel and link, and close`() {
        val home = AppHost.launchHome().get()
        // The footer is the last adapter position. It is fetched again on each pass because
        // scrolling may rebind it.
        val footer = { AppHost.gridItem(home, AppHost.grid(home).adapter!!.itemCount - 1) }
        for ((button, image, url) in listOf(Triple(R.id.btCredits, R.drawable.creditos, R.string.urlKubo), Triple(R.id.btLegal, R.drawable.legal, R.string.urlTerms))) {
            footer().findViewById<View>(button).performClick()
            AppHost.idleFor(1000)
            assertEquals(View.VISIBLE, visibility(home, R.id.rlHomeCredits))
            assertEquals(View.VISIBLE, visibility(home, R.id.lnBackgroundCredits))
            // Both the panel's background and its image must come from the drawable the button
            // passed.
            assertEquals(image, shadowOf(home.findViewById<View>(R.id.lnBackgroundCredits).background).createdFromResId)
            assertEquals(image, shadowOf(home.findViewById<ImageView>(R.id.ivImageCredits).drawable).createdFromResId)
            home.findViewById<View>(R.id.btUrlCredits).performClick()
            assertEquals(app.getString(url), shadowOf(home).nextStartedActivity.dataString)
            // Credits closes with the X and legal with a tap on its background, so the test
            // exercises both ways of closing.
            home.findViewById<View>(if (button == R.id.btCredits) R.id.ivCloseSelectCard else R.id.lnBackgroundCredits).performClick()
            AppHost.idleFor(1000)
            assertEquals(View.GONE, visibility(home, R.id.rlHomeCredits))
        }
    }

    @Test
    fun `back closes an open card or the credits first, then asks once more before leaving`() {
        val home = AppHost.launchHome().get()
        AppHost.gridItem(home, 1).performClick()
        AppHost.idleFor(2000)
        // Back first closes an open card rather than leaving.
        home.onBackPressed()
        AppHost.idleFor(2000)
        assertEquals(View.GONE, visibility(home, R.id.rlSelectCard))

        AppHost.gridItem(home, AppHost.grid(home).adapter!!.itemCount - 1).findViewById<View>(R.id.btCredits).performClick()
        AppHost.idleFor(1000)
        home.onBackPressed()
        AppHost.idleFor(1000)
        assertEquals(View.GONE, visibility(home, R.id.rlHomeCredits))

        home.onBackPressed()
        // With nothing open, the first back shows the exit prompt. The second calls
        // System.exit(0), which is trapped so the test JVM keeps running.
        assertEquals(app.getString(R.string.exitApp), AppHost.snackText(home))
        val exit = AppHost.trapExit { home.onBackPressed() }
        assertEquals(0, exit)
        assertTrue(home.isFinishing)
    }
}
