/*
 * Full-screen transparent modal dialog with a message, an optional title and accept and cancel
 * labels, all set up in the constructor. The close icon and the cancel label dismiss it through
 * onClick. The accept label gets no listener here. The back key also closes it through
 * onBackPressed.
 */
package com.minotix.adivina.Utils

import android.app.Dialog
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.Window
import android.widget.ImageView

import com.minotix.adivina.R

class DialogDoubleOption(context: Context?, title: String, text: String, textAccept: String, textCancel: String) : Dialog(context, R.style.ThemeTransparent), View.OnClickListener {

    /**
     * Outside touches and cancel are turned off. setContentView must run before the findViewById
     * calls below, or they find nothing.
     */
    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        this.setContentView(R.layout.dialog_double_option)
        this.window!!.attributes.windowAnimations = R.style.DialogAnimation
        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // MATCH_PARENT in both directions makes the transparent window cover the whole screen.
        this.window!!.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        findViewById<TextViewRegular>(R.id.txTextDialogDouble).text = text
        findViewById<TextViewRegular>(R.id.txAcceptDialogDouble).text = textAccept
        findViewById<TextViewRegular>(R.id.txCancelDialogDouble).text = textCancel
        findViewById<ImageView>(R.id.ivCloseDialogDouble).setOnClickListener(this)
        findViewById<TextViewRegular>(R.id.txCancelDialogDouble).setOnClickListener(this)
        // Only a title of exactly "-" hides the title view; any other string, even an empty one,
        // is shown.
        if(title == "-"){
            findViewById<TextViewBold>(R.id.txTitleDialogDouble).visibility = View.GONE
        }else{
            findViewById<TextViewBold>(R.id.txTitleDialogDouble).text = title
            findViewById<TextViewBold>(R.id.txTitleDialogDouble).visibility = View.VISIBLE
        }
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.txCancelDialogDouble -> dismiss()
            R.id.ivCloseDialogDouble -> dismiss()
        }
    }

    /**
     * setCancelable(false) makes the base handler ignore back, so the explicit dismiss is what
     * closes the dialog.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (this.isShowing) {
            this.dismiss()
        };
    }
}
