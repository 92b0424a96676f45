/*
 * Holds the two lists of the home answer; each is null until set.
 */
package com.ixnotec.goodfood.cakerecipes.model

/**
 * The server's home answer: the collections row and the food carousel.
 */
class HomeModel {
    var listColection: ArrayList<Recipe>? = null
    var listFood: ArrayList<Recipe>? = null
}
