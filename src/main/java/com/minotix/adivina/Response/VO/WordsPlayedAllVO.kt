/*
 * Holds a played word and an integer time as plain mutable fields.
 */
package com.minotix.adivina.Response.VO

class WordsPlayedAllVO {

    var palabra: String = ""

    var tiempo: Int = 0


}
