/*
 * Callbacks from a list adapter, each given the adapter position of the tapped row.
 */
package com.ixnotec.goodfood.cakerecipes.custom

/**
 * Told which row of the favourites list was tapped, or had its delete control tapped.
 */
interface CustomAdapterListener {
    fun onItemClick(position: Int)

    fun onDeleteClick(position: Int)
}
