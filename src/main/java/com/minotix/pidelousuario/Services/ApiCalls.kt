/*
 * Fetches categories, purchases and apps with GET requests whose query values are URL-encoded.
 * Gson turns each JSON body into its response type, and the caller gets that type's data list.
 * Every request goes through get, which rejects any status but 200 and always disconnects.
 */
package com.minotix.pidelousuario.Services

import android.content.Context

import com.google.gson.Gson
import com.minotix.adivina.R
import com.minotix.adivina.Response.ApplicationsVO
import com.minotix.adivina.Response.PurchasesVO
import com.minotix.adivina.Response.ResponseApplications
import com.minotix.adivina.Response.ResponsePurchases
import com.minotix.adivina.Response.ResponseUpdateCategories
import com.minotix.adivina.Response.VO.UpdateCategoriesVO

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Blocking calls to the game's server, at the base URL of R.string.urlServer; callers run them
 * off the main thread. A failed request throws.
 */
class ApiCalls(context: Context) {
    private val baseUrl: String = context.getString(R.string.urlServer)
    private val gson = Gson()

    fun updateCategories(date: String): List<UpdateCategoriesVO> =
        get("categorias?fecha=" + encode(date), ResponseUpdateCategories::class.java).data

    fun getUserPurchases(email: String): List<PurchasesVO> =
        get("compras?email=" + encode(email), ResponsePurchases::class.java).data

    fun getApplications(country: String): MutableList<ApplicationsVO> =
        get("aplicaciones?pais=" + encode(country), ResponseApplications::class.java).data.toMutableList()

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    private fun <T> get(path: String, type: Class<T>): T {
        // The path is joined to baseUrl by plain concatenation, so it lands under the base only
        // when the base ends with a slash.
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            // Reading responseCode sends the request. Any status but 200, a 404 for example,
            // becomes an IOException naming the status and the path.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            // use closes the reader. Gson maps the JSON fields onto the given class by name.
            return connection.inputStream.reader().use { gson.fromJson(it, type) }
        } finally {
            connection.disconnect()
        }
    }
}
