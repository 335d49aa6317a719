/*
 * Holds one Singleton instance for the whole process, created eagerly. Its mutable fields carry a
 * round's state between screens. Nothing here resets them, so each reader sees whatever was
 * written last.
 */
package com.minotix.adivina.Utils

import com.minotix.adivina.Response.VO.WordsPlayedVO

/**
 * State that Home and Play share across a round.
 */
class Singleton private constructor() {
    /**
     * A flag kept as text, so it is compared as a string, not as a Boolean.
     */
    var termino_juego: String = "false"
    var retornoProbar: Boolean? = false
    var lista: MutableList<WordsPlayedVO> = ArrayList()
    var logMensajes: MutableList<Array<String>> = ArrayList()
    var logColores: MutableList<Array<String>> = ArrayList()
    var startTime: Long = 0
    var categoria_selec: String = ""
    var jsonPalabras: String = ""
    var nombre_video: String = ""
    var direccionMemoriaImagenCategoria: String = ""
    var cantidad_palabras: Int = 0
    var conMensajes: Boolean = false

    companion object {
        private val instance = Singleton()

        fun getInstance(): Singleton = instance
    }
}
