/*
 * Plain holder for one stored row; the shopping screen deletes a row by its id.
 */
package com.ixnotec.goodfood.cakerecipes.model

/**
 * A row of the shopping list: a recipe's name and its ingredients.
 */
class ShoppingList {
    var id: Int = 0
    var recipe_id: Int = 0
    var name: String? = null
    var ingredient: String? = null
}
