/*
 * An ImageView fixed to centre crop; because init runs after the constructor reads the layout
 * attributes, any scaleType in the XML is overridden.
 */
package com.ixnotec.goodfood.cakerecipes.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Shows a recipe's image in a recipe list row, cropped to fill its box.
 */
class RecipeImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
