/*
 * An ImageView fixed to centre crop; init runs after the XML attributes are read, so a scaleType
 * set in the layout has no effect.
 */
package com.ixnotec.goodfood.cakerecipes.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Shows a collection's image in Home's collections row, cropped to fill its box.
 */
class HomeImageView2(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
