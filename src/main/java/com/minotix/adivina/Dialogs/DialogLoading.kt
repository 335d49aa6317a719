/*
 * Builds a full-screen, transparent loading dialog that ignores outside touches and cancel
 * requests, so only an explicit dismiss or the back key handled below closes it.
 */
package com.minotix.adivina.Dialogs

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.minotix.adivina.R

class DialogLoading(context: Context) : Dialog(context) {
    init {
        // ***************** CREACION DEL DIALOG ***************** //
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.dialog_loading)
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Because the dialog is not cancelable, the base handler does not close it, so the isShowing
     * check dismisses it here only while it is on screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(isShowing){
            dismiss()
        }
    }
}
