/*
 * A TextView that sets its typeface from the helvetica.otf asset each time one is constructed.
 */
package com.minotix.adivina.Utils

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class TextViewRegular(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        typeface = Typeface.createFromAsset(context.assets, "helvetica.otf")
    }
}
