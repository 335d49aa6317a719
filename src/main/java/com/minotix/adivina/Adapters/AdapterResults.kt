/*
 * Lists played words, one per row, in bold Helvetica loaded from the app assets. Words whose
 * adivino flag is false are drawn red and all others white, so a row's colour shows whether that
 * word was guessed. Recycled row views are reused.
 */
package com.minotix.adivina.Adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.minotix.adivina.R
import com.minotix.adivina.Response.VO.WordsPlayedVO

class AdapterResults(private val contexto: Context, private val lista : List<WordsPlayedVO>) : ArrayAdapter<WordsPlayedVO>(contexto, R.layout.item_results, lista) {

    private val inflater: LayoutInflater = LayoutInflater.from(contexto)
    /**
     * Holds only the TextView of the row bound most recently and is overwritten on each getView
     * call, so no other row should rely on it.
     */
    private var nombre : TextView? = null

    override fun getView(posicion: Int, convertView: View?, parent: ViewGroup): View {

        // A recycled convertView is reused when offered, so every attribute set below, colour
        // included, must be set again for each position.
        val myView = (convertView ?: inflater.inflate(R.layout.item_results, parent, false))!!

        nombre = myView.findViewById(R.id.txWord) as TextView

        // The font is read from the "helvetica.otf" asset on every bind, so each visible row
        // creates its own Typeface.
        val typeface = Typeface.createFromAsset(parent.context.assets,"helvetica.otf")
        nombre!!.setTypeface(typeface,Typeface.BOLD)

        nombre!!.text = getItem(posicion)!!.palabra
        // Only an explicit false gives red; any other value, including true, gives white.
        if(getItem(posicion)!!.adivino == false){
            nombre!!.setTextColor(parent.resources.getColor(R.color.red))
        }else{
            nombre!!.setTextColor(parent.resources.getColor(R.color.white))

        }


        return myView
    }
}
