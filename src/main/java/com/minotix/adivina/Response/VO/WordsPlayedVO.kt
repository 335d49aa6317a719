/*
 * Holds a word, a nullable Boolean flag starting false, and two integers.
 */
package com.minotix.adivina.Response.VO

class WordsPlayedVO {

    var palabra: String = ""

    var adivino: Boolean? = false

    var sginicio: Int = 64

    var tiempo: Int = 0


}
