/*
 * Plain holder for one section; list carries its entries as Recipe objects and is null until set.
 */
package com.ixnotec.goodfood.cakerecipes.model

/**
 * A section of entries as the server sends it: a category group under its type, or a filter
 * group under its title. expand and showMore are the filter screen's own state.
 */
class Category {
    var type: String? = null
    var title: String? = null
    var list: ArrayList<Recipe>? = null
    var expand: Boolean = false
    var showMore: Boolean = false
}
