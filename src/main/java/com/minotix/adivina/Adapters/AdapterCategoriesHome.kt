/*
 * Builds the home grid as one flat range of positions: position 0 is the header, then every free
 * card, then every paid card, then the recommended-apps row, and the footer last. getItemViewType
 * maps a position to its section and onCreateViewHolder picks that section's layout.
 * onBindViewHolder wires each section's buttons to Home, or hands cards to bindCard, which turns
 * the grid position into an index in the card's own list. The card lists are read on every bind,
 * so their sizes must agree with what the RecyclerView was last told.
 */
package com.minotix.adivina.Adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minotix.adivina.Class.Home
import com.minotix.adivina.R
import com.minotix.adivina.Response.CategoriesVO
import com.minotix.adivina.Utils.Constants
import com.squareup.picasso.Picasso

/**
 * The home grid: header, free cards, paid cards, recommended apps, footer. Each control hands the
 * tap to Home; a card passes its position in its own list.
 */
class AdapterCategoriesHome(private val home: Home, private val freeCards: List<CategoriesVO>, private val paidCards: List<CategoriesVO>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Three fixed rows sit beside the cards: header, recommended and footer. With 10 free and 5
     * paid cards this gives 18 items.
     */
    override fun getItemCount(): Int = freeCards.size + paidCards.size + 3

    /**
     * The comparisons are inclusive because the header takes position 0. With 10 free and 5 paid
     * cards, positions 1..10 are free, 11..15 are paid, 16 is recommended and 17 is the footer.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> Constants.typeHeader
        position <= freeCards.size -> Constants.typeFreeItem
        position <= freeCards.size + paidCards.size -> Constants.typePayItem
        position == freeCards.size + paidCards.size + 1 -> Constants.typeRecommended
        else -> Constants.typeFooter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            Constants.typeHeader -> R.layout.item_home_header
            Constants.typeRecommended -> R.layout.item_home_recommended
            Constants.typeFooter -> R.layout.item_home_footer
            else -> R.layout.item_home_card
        }
        // Free and paid cards share one layout. attachToRoot is false because RecyclerView adds
        // the view itself.
        return ItemHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Listeners are set again on every bind, so a recycled card view's tap carries the
        // position it shows now.
        when (getItemViewType(position)) {
            Constants.typeHeader -> {
                view.findViewById<View>(R.id.btHowToPlay).setOnClickListener { home.openHowPlay() }
                view.findViewById<View>(R.id.btFacebook).setOnClickListener { home.openConnectFb() }
            }
            Constants.typeRecommended -> view.findViewById<View>(R.id.btRecommended).setOnClickListener { home.openApplications() }
            Constants.typeFooter -> {
                // The first argument tells credits (1) from legal (2); the tapped view and the
                // drawable for the panel go with it.
                view.findViewById<View>(R.id.btCredits).setOnClickListener { home.expandCredits(1, it, R.drawable.creditos) }
                view.findViewById<View>(R.id.btLegal).setOnClickListener { home.expandCredits(2, it, R.drawable.legal) }
                view.findViewById<View>(R.id.btRestorePurchases).setOnClickListener { home.getItemPurchased() }
            }
            else -> bindCard(view, position)
        }
    }

    private fun bindCard(view: View, position: Int) {
        // With 10 free cards, position 3 is free index 2 and position 12 is paid index 1.
        val free = position <= freeCards.size
        val positionCard = if (free) position - 1 else position - 1 - freeCards.size
        val card = if (free) freeCards[positionCard] else paidCards[positionCard]
        view.findViewById<TextView>(R.id.txNameCard).text = card.nameCard
        val image = view.findViewById<ImageView>(R.id.ivImageCard)
        // An image naming a file or an http location loads as a URI. Any other value is looked up
        // as a drawable resource name in this package.
        if (card.imageCard.contains("file") || card.imageCard.contains("http")) {
            Picasso.with(home).load(card.imageCard).into(image)
        } else {
            Picasso.with(home).load(home.resources.getIdentifier(card.imageCard, "drawable", home.packageName)).into(image)
        }
        // Home gets the index within the card's own list and which list it is, not the grid
        // position.
        view.setOnClickListener { home.zoomAnimationSelectCard(it, positionCard, free) }
    }
}
