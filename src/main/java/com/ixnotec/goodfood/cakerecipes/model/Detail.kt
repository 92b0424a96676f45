/*
 * Plain holder with no behaviour; every field stays at null, zero or false until something fills
 * it.
 */
package com.ixnotec.goodfood.cakerecipes.model

/**
 * A recipe's detail: the server's answer and a row of RecipeDatabaseHelper's detail table.
 * edit tells the favourites list to show the row's delete control.
 */
class Detail {
    /**
     * Separate from the string id, which detailUrl and the favourites lookups such as loadDetail
     * use.
     */
    var tblId: Int = 0
    var id: String? = null
    var name: String? = null
    var image: String? = null
    var des: String? = null
    var info: String? = null
    var ingredient: String? = null
    var listIngredient: String? = null
    var method: String? = null
    var timeDetail: String? = null
    var nutrition: String? = null
    var listTp: String? = null
    var edit: Boolean? = false
}
