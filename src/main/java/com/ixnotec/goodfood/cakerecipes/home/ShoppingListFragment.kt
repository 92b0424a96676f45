/*
 * Shows the shopping rows stored on the device in a RecyclerView and writes each edit or deletion
 * straight back to RecipeDatabaseHelper. onViewCreated gives the adapter its save and delete
 * callbacks before filling items from the database. Every change to items is followed by
 * showItems, so the rows and the empty message stay in step.
 */
package com.ixnotec.goodfood.cakerecipes.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixnotec.goodfood.cakerecipes.BaseFragment
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.adapter.ShoppingListAdapter
import com.ixnotec.goodfood.cakerecipes.c.RecipeDatabaseHelper
import com.ixnotec.goodfood.cakerecipes.model.ShoppingList

/**
 * The shopping list kept on the device: an item's ingredients can be edited and saved, and the
 * item deleted.
 */
class ShoppingListFragment : BaseFragment() {
    /**
     * Handed to ShoppingListAdapter in onViewCreated; the delete callback and the initial load
     * change this list and then call showItems.
     */
    private val items = ArrayList<ShoppingList>()
    /**
     * Created on first use, because requireContext only works once the fragment is attached.
     */
    private val database by lazy { RecipeDatabaseHelper(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_saved_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvEmpty).setText(R.string.message_empty_shopping)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = ShoppingListAdapter(items, { item ->
            database.updateShoppingList(item)
            Toast.makeText(activity, R.string.message_saved, Toast.LENGTH_SHORT).show()
        }, { position ->
            database.deleteShoppingList(items[position].id)
            // Must come after the delete. Removing first would make items[position] another row,
            // or out of range when the last row is deleted.
            items.removeAt(position)
            showItems()
        })
        items.addAll(database.getAllShoppingLists())
        showItems()
    }

    private fun showItems() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        // The empty message shows only while items has no rows, for example after the last row is
        // deleted.
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
