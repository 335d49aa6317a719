package com.minotix.adivina.Utils

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

/**
 * One preferences file per category id: its word list, in order, and how many words at the front
 * of it have not been shown yet.
 */
object SharedPreference {
    private const val keyWords = "contenido"
    private const val keyCount = "cntCartasDisponibles"

    fun crearObtenerAchivoContenidoCategoria(context: Context, id: String): SharedPreferences =
        context.getSharedPreferences("categoria_$id", Context.MODE_PRIVATE)

    fun modificarAchivoContenidoCategoria(context: Context, id: String, list: List<String>) {
        crearObtenerAchivoContenidoCategoria(context, id).edit().putString(keyWords, Utils().jsonWords(list)).apply()
    }

    fun leerAchivoContenidoCategoria(context: Context, id: String): List<String> {
        val words = JSONArray(crearObtenerAchivoContenidoCategoria(context, id).getString(keyWords, "[]"))
        return (0 until words.length()).map { words.getString(it) }
    }

    fun getCntCartasDisponibles(context: Context, id: String): Int =
        crearObtenerAchivoContenidoCategoria(context, id).getInt(keyCount, 0)

    fun setCntCartasDisponibles(context: Context, id: String, cnt: Int) {
        crearObtenerAchivoContenidoCategoria(context, id).edit().putInt(keyCount, cnt).apply()
    }
}
