/*
 * Shows a list of application entries, each row giving the name, lead text and an icon loaded by
 * Picasso from the entry's iconApp value. The same mutable list is handed to ArrayAdapter, so
 * actualizar can drop an entry from it and refresh the list on screen.
 */
package com.minotix.adivina.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.minotix.adivina.R
import com.minotix.adivina.Response.ApplicationsVO
import com.squareup.picasso.Picasso

class AdapterApplications(context : Context, val data : MutableList<ApplicationsVO>) : ArrayAdapter<ApplicationsVO>(context, R.layout.item_applications, data) {

    override fun getView(posicion: Int, view: View?, parent: ViewGroup): View {

        // A new row is inflated on every call and the recycled view is ignored, so each row starts
        // fresh at the cost of one inflation per bind.
        val myView = LayoutInflater.from(context).inflate(R.layout.item_applications, parent, false)!!

        val nombre = myView.findViewById(R.id.txNameApp) as TextView
        val detalle = myView.findViewById(R.id.txDetailApp) as TextView
        val get = myView.findViewById(R.id.txGetApp) as TextView
        val imagen = myView.findViewById(R.id.ivIconApp) as ImageView

        nombre.text = getItem(posicion).nameApp
        detalle.text = getItem(posicion).leadApp

        // Picasso fetches the icon asynchronously and sets it on the ImageView once loaded, so the
        // row is returned before the image appears.
        Picasso.with(context).load(getItem(posicion).iconApp).into(imagen)

        return myView
    }

    /**
     * Removes the entry at pos from the shared list and redraws; a pos outside 0 until data.size
     * throws IndexOutOfBoundsException.
     */
    fun actualizar(pos:Int) {
        data.removeAt(pos)
        notifyDataSetChanged()
    }
}
