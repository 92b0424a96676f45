/*
 * A LinearLayout whose one extra call, setScaleBoth, scales it by the same factor horizontally and
 * vertically, so a card keeps its proportions while it shrinks.
 */
package com.ixnotec.goodfood.cakerecipes.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Root of a carousel card; the pager's page transform scales it by its distance from the centre.
 */
class CaroselLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun setScaleBoth(scale: Float) {
        scaleX = scale
        scaleY = scale
    }
}
