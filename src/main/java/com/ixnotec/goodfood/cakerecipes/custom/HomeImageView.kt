/*
 * An ImageView that always uses centre crop. init runs after the ImageView constructor has read
 * the attributes, so this overrides any scale type given in the layout XML.
 */
package com.ixnotec.goodfood.cakerecipes.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Shows an entry's image in the Categories grid, cropped to fill its box.
 */
class HomeImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
