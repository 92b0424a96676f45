/*
 * Callbacks from a filter section, each passing the group or entry it concerns, which may be null;
 * FilterFragment flips the matching flag on it.
 */
package com.ixnotec.goodfood.cakerecipes.custom

import com.ixnotec.goodfood.cakerecipes.model.Category
import com.ixnotec.goodfood.cakerecipes.model.Recipe

/**
 * Told of the taps in a filter group: its collapse icon, an entry's check icon, its show more/less footer.
 */
interface FilterListener {
    fun onExpandClick(category: Category?)

    fun onRecipeCheck(recipe: Recipe?)

    fun onShowMoreClick(category: Category?)
}
