/*
 * Small stateless helpers: a connectivity check, a long snackbar, today's date as text with a date
 * comparison, and the stored words of a category as a JSON array.
 */
package com.minotix.adivina.Utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.support.design.widget.Snackbar
import android.view.View

import com.minotix.adivina.R

import org.json.JSONArray

import java.text.SimpleDateFormat
import java.util.Date

class Utils {

    fun haveInternet(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one that is not connected, gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun snackGeneric(activity: Activity, view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Today as yyyy-MM-dd, the format the tables and the server use.
     */
    fun getDate(): String = SimpleDateFormat("yyyy-MM-dd").format(Date())

    /**
     * True when the date is before today, so a new day has begun since then.
     */
    fun compareDatesCard(date: String): Boolean {
        val df = SimpleDateFormat("yyyy-MM-dd")
        // Both sides are parsed with the same day pattern, so the time of day drops out: yesterday
        // gives true, today gives false. A malformed date throws ParseException.
        return df.parse(date).before(df.parse(getDate()))
    }

    fun jsonWords(list: List<String>): String = JSONArray(list).toString()

    /**
     * i indexes the id array in the resources. The words come from that category's preferences
     * file and are encoded again as a JSON array string.
     */
    fun getArrayFreeWords(i: Int, context: Context): String =
        jsonWords(SharedPreference.leerAchivoContenidoCategoria(context, context.resources.getStringArray(R.array.idFreeCategories)[i]))

    fun getArrayWords(i: Int, context: Context): String =
        jsonWords(SharedPreference.leerAchivoContenidoCategoria(context, context.resources.getStringArray(R.array.idPurchaseCategories)[i]))
}
