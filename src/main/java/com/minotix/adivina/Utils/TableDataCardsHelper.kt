/*
 * Stores the grid's cards in one SQLite table, dataCards, with every column TEXT. Reads split the
 * cards by purchasedCard into the free and paid lists the home adapter shows. Every write updates
 * the rows whose nameCard matches, so the card name acts as the key. onCreate and onUpgrade do
 * nothing: table creation is left to callers through tableExists and createDataBase.
 */
package com.minotix.adivina.Utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.minotix.adivina.Response.CategoriesVO
import com.minotix.adivina.Response.VO.UpdateCategoriesVO

/**
 * The cards of the home grid. Home creates the table itself on the first run (tableExists, then
 * createDataBase) and fills it from the resources, so onCreate leaves the database empty.
 */
class TableDataCardsHelper(context: Context) : SQLiteOpenHelper(context, "adivina.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun tableExists(db: SQLiteDatabase): Boolean {
        // The table name is bound as a parameter against sqlite_master. use closes the cursor even
        // on the early return.
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("dataCards")).use {
            return it.count > 0
        }
    }

    fun createDataBase(db: SQLiteDatabase) {
        // The table has no key or uniqueness, so a card inserted twice makes two rows, and an
        // update by name then changes both.
        db.execSQL("CREATE TABLE dataCards (idCard TEXT, nameCard TEXT, wordsCard TEXT, urlPurchaseCard TEXT, imageCard TEXT, " +
                "descriptionCard TEXT, backgroundCard TEXT, purchasedCard TEXT, tryCardAmount TEXT, tryCardDate TEXT)")
    }

    /**
     * Free cards are those with purchasedCard "yes" (bought ones included), paid ones "no".
     */
    fun getCardsList(free: Boolean): List<CategoriesVO> {
        val list = ArrayList<CategoriesVO>()
        // Rows with any other purchasedCard value, or null, are in neither list. There is no ORDER
        // BY, so the order is whatever SQLite returns.
        readableDatabase.query("dataCards", null, "purchasedCard = ?", arrayOf(if (free) "yes" else "no"), null, null, null).use {
            while (it.moveToNext()) {
                val card = CategoriesVO()
                // getColumnIndexOrThrow throws when a column is missing instead of reading a wrong
                // index.
                card.idCards = it.getString(it.getColumnIndexOrThrow("idCard"))
                card.nameCard = it.getString(it.getColumnIndexOrThrow("nameCard"))
                card.wordsCard = it.getString(it.getColumnIndexOrThrow("wordsCard"))
                card.urlPurchaseCard = it.getString(it.getColumnIndexOrThrow("urlPurchaseCard"))
                card.imageCard = it.getString(it.getColumnIndexOrThrow("imageCard"))
                card.descriptionCard = it.getString(it.getColumnIndexOrThrow("descriptionCard"))
                card.backgroundCard = it.getString(it.getColumnIndexOrThrow("backgroundCard"))
                card.purchasedCard = it.getString(it.getColumnIndexOrThrow("purchasedCard"))
                card.tryCardAmount = it.getString(it.getColumnIndexOrThrow("tryCardAmount"))
                card.tryCardDate = it.getString(it.getColumnIndexOrThrow("tryCardDate"))
                list.add(card)
            }
        }
        return list
    }

    fun updateDataCard(card: UpdateCategoriesVO, words: String) {
        val values = ContentValues()
        values.put("wordsCard", words)
        values.put("imageCard", card.imageCategory)
        values.put("descriptionCard", card.textDetail)
        values.put("backgroundCard", card.imgDetail)
        // The update's category name is matched against nameCard, so an unknown name changes no
        // row.
        update(values, card.nameCategory)
    }

    fun updatePurchasedCard(card: CategoriesVO) {
        val values = ContentValues()
        // A bought card moves to the free list on the next read.
        values.put("purchasedCard", "yes")
        update(values, card.nameCard)
    }

    fun updateTryCard(card: CategoriesVO) {
        val values = ContentValues()
        values.put("tryCardAmount", card.tryCardAmount)
        values.put("tryCardDate", card.tryCardDate)
        update(values, card.nameCard)
    }

    private fun update(values: ContentValues, nameCard: String) {
        // Each call uses writableDatabase. update returns the count of changed rows, and that
        // count is not used here.
        writableDatabase.update("dataCards", values, "nameCard = ?", arrayOf(nameCard))
    }
}
