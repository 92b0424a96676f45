/*
 * Clickability is set in init, after the layout attributes are read, so it holds even if the XML
 * says otherwise.
 */
package com.ixnotec.goodfood.cakerecipes.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The loading indicator over a screen; while it shows, it takes the taps meant for what lies under it.
 */
class LoadingDialog(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        isClickable = true
    }
}
