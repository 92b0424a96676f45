/*
 * Mutable holder for one list entry; toString gives its JSON, so a Recipe can travel as a single
 * string.
 */
package com.ixnotec.goodfood.cakerecipes.model

import com.google.gson.Gson

/**
 * A recipe, collection, category entry or filter entry in a list; count is the number of recipes
 * under a category entry, info the HTML with its time, skill and diet labels.
 */
class Recipe {
    var id: String? = null
    var name: String? = null
    var count: String? = null
    var image: String? = null
    var des: String? = null
    var info: String? = null
    /**
     * Screen state rather than server data, yet Gson writes it into toString's JSON along with the
     * other fields.
     */
    var select: Boolean = false

    /** The JSON of this recipe: RecipePagerAdapter hands it to RecipeCardFragment, which parses it back. */
    override fun toString(): String = Gson().toJson(this)
}
