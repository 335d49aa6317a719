/*
 * Checks single rules directly through Utils, TableDataCardsHelper, ApiCalls and SharedPreference,
 * without going through an activity. Tests that touch the cards table or the server first call
 * AppHost.prepare. The cards table is filled by launching Home.
 */
package com.minotix.adivina

import com.minotix.adivina.Utils.SharedPreference
import com.minotix.adivina.Utils.TableDataCardsHelper
import com.minotix.adivina.Utils.Utils
import com.minotix.pidelousuario.Services.ApiCalls
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The plain rules the jobs rest on, through the app's own classes. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun `a card's try date counts as a new day only before today`() {
        // compareDatesCard takes an ISO date string: yesterday counts as a new day, today does
        // not.
        assertTrue(Utils().compareDatesCard(LocalDate.now().minusDays(1).toString()))
        assertFalse(Utils().compareDatesCard(LocalDate.now().toString()))
    }

    @Test
    fun `the cards table splits free and paid, and stores purchases and tries`() {
        AppHost.prepare()
        // Launching Home fills the cards table before it is read.
        AppHost.launchHome()
        val table = TableDataCardsHelper(AppHost.app)
        val free = table.getCardsList(true)
        val paid = table.getCardsList(false)
        assertTrue(free.isNotEmpty() && free.all { it.purchasedCard == "yes" })
        assertTrue(paid.isNotEmpty() && paid.all { it.purchasedCard == "no" })
        val card = paid.last()
        // Buying moves the card from the paid list to the free one, matched by name.
        table.updatePurchasedCard(card)
        assertTrue(table.getCardsList(true).any { it.nameCard == card.nameCard })
        assertFalse(table.getCardsList(false).any { it.nameCard == card.nameCard })
        val tried = free.first().apply { tryCardAmount = "2"; tryCardDate = "2026-03-04" }
        table.updateTryCard(tried)
        val stored = table.getCardsList(true).first { it.nameCard == tried.nameCard }
        // Both try fields are stored as strings and read back unchanged.
        assertEquals("2" to "2026-03-04", stored.tryCardAmount to stored.tryCardDate)
    }

    @Test
    fun `ApiCalls reads the server's categories, purchases and apps`() {
        AppHost.prepare()
        val api = ApiCalls(AppHost.app)
        // The argument is a date: an early one returns categories, a late one returns none.
        val categories = api.updateCategories("1970-01-01")
        assertEquals(listOf("ANIMALES", "CIENCIA"), categories.map { it.nameCategory })
        assertEquals("pago", categories[1].type)
        assertEquals(listOf("Átomo", "Microscopio"), categories[1].wordsCategory.take(2))
        assertTrue(api.updateCategories("2099-01-01").isEmpty())
        assertEquals(listOf("com.minotix.chile", "com.minotix.solomexico"), api.getUserPurchases("jugador@example.com").map { it.itemPurchase })
        val apps = api.getApplications("MX")
        assertEquals(listOf("Lotería Mexicana", "Trivia México"), apps.map { it.nameApp })
        assertEquals("https://apps.example.com/loteria", apps[0].urlApp)
    }

    @Test
    fun `ApiCalls throws when the server fails`() {
        AppHost.prepare()
        // The property points the server data at a missing file, and finally clears it so later
        // tests read the normal data.
        System.setProperty("standin.server.data", "missing.json")
        try {
            assertThrows(Exception::class.java) { ApiCalls(AppHost.app).getApplications("CO") }
        } finally {
            System.clearProperty("standin.server.data")
        }
    }

    @Test
    fun `a category's word list keeps its order through SharedPreference`() {
        val words = listOf("Zorro", "Ñandú", "Abeja", "Manatí")
        // The order, including accented letters and ñ, survives a write and a read.
        SharedPreference.modificarAchivoContenidoCategoria(AppHost.app, "99", words)
        assertEquals(words, SharedPreference.leerAchivoContenidoCategoria(AppHost.app, "99"))
    }
}
