/*
 * Runs purchases, daily tries and purchase restores from Home's grid cards, with AppHost.prepare
 * given either a StandInStore or no store. Card state is read back from the cards table after each
 * step, so assertions check what Home wrote there. The store's fields set the answers Home gets.
 * Activity results for the purchase screen and the account picker are fed back by hand.
 */
package com.minotix.adivina

import android.accounts.AccountManager
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.android.vending.billing.StandInStore
import com.minotix.adivina.Class.Home
import com.minotix.adivina.Class.Play
import com.minotix.adivina.Dialogs.DialogMaxAttempts
import com.minotix.adivina.Response.CategoriesVO
import com.minotix.adivina.Utils.DialogDoubleOption
import com.minotix.adivina.Utils.TableDataCardsHelper
import com.minotix.adivina.Utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private val app get() = AppHost.app
    private val table get() = TableDataCardsHelper(app)
    private fun free() = table.getCardsList(true).map { it.nameCard }
    /**
     * single fails unless exactly one paid card is named CHILE, so this helper only works while
     * CHILE is unbought.
     */
    private fun chile() = table.getCardsList(false).single { it.nameCard == "CHILE" }

    /** Opens the grid's card at that position and presses one of its buttons. */
    private fun press(home: Home, position: Int, button: Int) {
        AppHost.gridItem(home, position).performClick()
        AppHost.idleFor(2000)
        home.findViewById<View>(button).performClick()
        // Idling after both clicks lets the card open and the button's work, dialogs and snackbars
        // included, finish before checks.
        AppHost.idleFor(1500)
    }

    private fun launch(store: StandInStore?): Home {
        AppHost.prepare(store)
        return AppHost.launchHome().get()
    }

    @Test
    fun `buying a paid card marks it purchased, through the purchase screen or when already owned`() {
        val store = StandInStore()
        val home = launch(store)
        // With this response code Home asks through a DialogDoubleOption, and accepting it marks
        // CHILE bought without a purchase screen.
        store.buyResponseCode = 7
        press(home, 9, R.id.btPlaySelectCard)
        val owned = ShadowDialog.getLatestDialog() as DialogDoubleOption
        owned.findViewById<View>(R.id.txAcceptDialogDouble).performClick()
        assertTrue("CHILE" in free())
        // The bought card now shows at position 9.
        assertEquals("CHILE", AppHost.gridItem(home, 9).findViewById<TextView>(R.id.txNameCard).text)

        store.buyResponseCode = 0
        // With code 0 and a purchase intent set, Home starts that intent for a result, and the
        // product id in the result marks the card bought.
        store.buyIntent = PendingIntent.getActivity(app, 0, Intent("com.android.vending.BUY"), PendingIntent.FLAG_IMMUTABLE)
        press(home, 10, R.id.btPlaySelectCard)
        val screen = shadowOf(home).nextStartedActivityForResult
        assertEquals("com.android.vending.BUY", screen.intent.action)
        shadowOf(home).receiveResult(screen.intent, Activity.RESULT_OK,
            Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.minotix.estadosanimo\"}"))
        // The success snackbar follows the result, and the product id in the data picks ESTADOS DE
        // ÁNIMO.
        assertEquals(app.getString(R.string.okPurchase), AppHost.snackText(home))
        assertTrue("ESTADOS DE ÁNIMO" in free())
    }

    @Test
    fun `a purchase fails with no store, an unsuccessful answer or no internet`() {
        val unbound = launch(null)
        press(unbound, 9, R.id.btPlaySelectCard)
        // With no store bound, buying shows errorConfigPurchase.
        assertEquals(app.getString(R.string.errorConfigPurchase), AppHost.snackText(unbound))

        val home = launch(StandInStore())
        press(home, 9, R.id.btPlaySelectCard)
        // A store left at its defaults gives the same error.
        assertEquals(app.getString(R.string.errorConfigPurchase), AppHost.snackText(home))
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        press(home, 9, R.id.btPlaySelectCard)
        assertEquals(app.getString(R.string.noInternet), AppHost.snackText(home))
        // After the failed attempts, CHILE is still unbought.
        assertTrue("CHILE" !in free())
    }

    @Test
    fun `trying a paid card plays an ad, counts the try and starts a round, three times a day`() {
        val home = launch(null)
        val today = Utils().getDate()
        for (tries in 1..3) {
            press(home, 9, R.id.btTrySelectCard)
            assertEquals(Play::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
            // Each try starts Play and writes the count and today's date back to CHILE's row.
            assertEquals(tries.toString() to today, chile().let { it.tryCardAmount to it.tryCardDate })
        }
        press(home, 9, R.id.btTrySelectCard)
        assertTrue(ShadowDialog.getLatestDialog() is DialogMaxAttempts)
        // A fourth try on the same day shows DialogMaxAttempts and starts no round.
        assertNull(shadowOf(home).nextStartedActivityForResult)

        // A new day: the count starts again.
        val yesterday = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 86400000L))
        // Moving the stored date to yesterday makes the next try count as a new day, so the count
        // restarts at 1 with today's date.
        table.updateTryCard(chile().apply { tryCardDate = yesterday })
        val nextDay = AppHost.launchHome().get()
        press(nextDay, 9, R.id.btTrySelectCard)
        assertEquals(Play::class.java.name, shadowOf(nextDay).nextStartedActivityForResult.intent.component!!.className)
        assertEquals("1" to today, chile().let { it.tryCardAmount to it.tryCardDate })
    }

    @Test
    fun `restoring purchases takes the store's owned cards, else the account's purchases from the server`() {
        val store = StandInStore().apply { ownedSkus += "com.minotix.colombia" }
        val home = launch(store)
        // The restore button sits in the last grid item and is looked up afresh through this
        // lambda on each use.
        val footer = { AppHost.gridItem(home, AppHost.grid(home).adapter!!.itemCount - 1).findViewById<View>(R.id.btRestorePurchases) }
        footer().performClick()
        // SKUs the store reports as owned are marked bought, and COLOMBIA then shows at position
        // 9.
        assertTrue("COLOMBIA" in free())
        assertEquals("COLOMBIA", AppHost.gridItem(home, 9).findViewById<TextView>(R.id.txNameCard).text)

        store.ownedSkus.clear()
        // With nothing owned, Home asks for an account. One with no purchases gives noPurchase, no
        // account gives errorGeneric, and the third has server purchases that mark CHILE bought.
        for ((account, message) in listOf("nadie@example.com" to R.string.noPurchase, null to R.string.errorGeneric, "jugador@example.com" to null)) {
            footer().performClick()
            val picker = shadowOf(home).nextStartedActivityForResult
            shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account))
            AppHost.waitUntil("the server's answer") { message == null && "CHILE" in free() || message != null && AppHost.snackText(home) == app.getString(message) }
        }
        // SÓLO MÉXICO's SKU is sold as com.minotix.solomexico.
        AppHost.waitUntil("the grid") { "SÓLO MÉXICO" in free() }
    }
}
