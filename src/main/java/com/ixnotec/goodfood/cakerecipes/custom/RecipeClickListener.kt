/*
 * One callback carrying the adapter position of the tapped row.
 */
package com.ixnotec.goodfood.cakerecipes.custom

/**
 * Told which entry of a list was tapped.
 */
interface RecipeClickListener {
    fun onRecipeClick(position: Int)
}
