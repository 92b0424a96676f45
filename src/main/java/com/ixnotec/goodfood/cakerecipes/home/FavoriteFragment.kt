/*
 * Shows the favourites stored through RecipeDatabaseHelper in a list whose adapter shares the
 * details list, so every change to that list is followed by showDetails to notify the adapter. The
 * list is read again from the database on every resume. editing is a flag copied onto each Detail
 * so the adapter can show or hide the delete controls. A delete removes the recipe from the
 * database first and then from the list.
 */
package com.ixnotec.goodfood.cakerecipes.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ixnotec.goodfood.cakerecipes.BaseFragment
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.activity.RecipeDetailActivity
import com.ixnotec.goodfood.cakerecipes.adapter.FavoriteRecipesAdapter
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.c.RecipeDatabaseHelper
import com.ixnotec.goodfood.cakerecipes.custom.CustomAdapterListener
import com.ixnotec.goodfood.cakerecipes.model.Detail

/**
 * The favourite recipes kept on the device. Edit shows each row's delete control; a tap opens the
 * saved copy of the recipe.
 */
class FavoriteFragment : BaseFragment(), CustomAdapterListener {
    private val details = ArrayList<Detail>()
    /**
     * Lazy, because requireContext throws before the fragment is attached.
     */
    private val database by lazy { RecipeDatabaseHelper(requireContext()) }
    /**
     * Kept across resumes, so a reload keeps the current edit mode.
     */
    private var editing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_saved_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvEmpty).setText(R.string.message_no_favorite)
        view.findViewById<Button>(R.id.btnEdit).apply { visibility = View.VISIBLE }.setOnClickListener(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = FavoriteRecipesAdapter(requireActivity(), details, this)
    }

    /** Reads the favourites again, as a detail screen may have changed them. */
    override fun onResume() {
        super.onResume()
        details.clear()
        details.addAll(database.getAllDetails())
        showDetails()
    }

    private fun showDetails() {
        // Copies the mode onto every item, including ones just read again, before the adapter is
        // told of the change.
        details.forEach { it.edit = editing }
        requireView().findViewById<Button>(R.id.btnEdit).setText(if (editing) R.string.title_done else R.string.title_edit)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        // The empty message shows whenever no favourite is left, for example after the last one is
        // deleted.
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (details.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.btnEdit) {
            editing = !editing
            showDetails()
        }
    }

    override fun onItemClick(position: Int) {
        // fromKey makes the detail screen read the saved copy instead of fetching the recipe from
        // the server.
        startActivity(Intent(activity, RecipeDetailActivity::class.java)
            .putExtra(RecipeAppConstants.INSTANCE.detailIdKey, details[position].id)
            .putExtra(RecipeAppConstants.INSTANCE.fromKey, true))
    }

    override fun onDeleteClick(position: Int) {
        // Database first, then the list, so the position still points at the row that was tapped.
        database.deleteDetail(details[position].id)
        details.removeAt(position)
        showDetails()
    }
}
