/*
 * Binds shopping entries to editable rows. The list belongs to the caller; the adapter only reads
 * it and writes the edited ingredient text back into an item on save. Removing a row is left to
 * onDelete, which has to change the list and notify the adapter for the row to go away.
 */
package com.ixnotec.goodfood.cakerecipes.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.custom.RecipeViewHolder
import com.ixnotec.goodfood.cakerecipes.model.ShoppingList

/**
 * The shopping list: each row shows a recipe's name and its ingredients, which can be edited and
 * saved; onSave gets the item with the edited ingredients, onDelete the row's position.
 */
class ShoppingListAdapter(private val items: List<ShoppingList>,
                          private val onSave: (ShoppingList) -> Unit,
                          private val onDelete: (Int) -> Unit) : RecyclerView.Adapter<RecipeViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder =
        RecipeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_shopping_item, parent, false))

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.name.orEmpty()
        val ingredients = holder.itemView.findViewById<EditText>(R.id.etIngredient)
        ingredients.setText(item.ingredient)
        // The item is changed in place before onSave runs, so the list holds the edited text
        // whatever onSave does.
        holder.itemView.findViewById<View>(R.id.btnSave).setOnClickListener {
            item.ingredient = ingredients.text.toString()
            onSave(item)
        }
        // The position is the one captured when the row was bound, not one read at the time of the
        // tap.
        holder.itemView.findViewById<View>(R.id.btnDelete).setOnClickListener { onDelete(position) }
    }
}
