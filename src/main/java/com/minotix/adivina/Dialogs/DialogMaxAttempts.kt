/*
 * Shows a full-screen, non-cancelable dialog tied to the Home screen that offers two choices
 * through one click handler. Closing leaves the activity untouched, while buying first dismisses
 * the dialog and then hands control to Home's purchase flow.
 */
package com.minotix.adivina.Dialogs

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.minotix.adivina.Class.Home
import com.minotix.adivina.R
import com.minotix.adivina.Utils.TextViewBold

/**
 * Holds the Home activity itself, not just a Context, so the buy action can call back into it.
 */
class DialogMaxAttempts(private val activity: Home) : Dialog(activity, R.style.ThemeTransparent), View.OnClickListener {
    init {
        // ***************** CREACION DEL DIALOG ***************** //
        // Must run before setContentView, because the window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.dialog_max_attempts)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // ***************** INICIALIZACION DE LOS COMPONENTES DEL DIALOG ***************** //
        val txBuyCard: TextViewBold = findViewById(R.id.txBuyCard)
        val txExitCard: TextView = findViewById(R.id.txExitCard)

        // ***************** EVENTOS DE LOS COMPONENTES ***************** //
        txBuyCard.setOnClickListener(this)
        txExitCard.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txExitCard -> {
                dismiss()
            }
            R.id.txBuyCard -> {
                // Dismissing before the purchase call means the dialog is already gone when Home
                // starts its own flow.
                dismiss()
                activity.newPurchaseCard()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if(isShowing){
            dismiss()
        }
    }
}
