/*
 * Runs a search from the keyboard action or the button. It puts a new RecipeListFragment, with the
 * trimmed query in its arguments, into the results container. A blank query removes any results
 * shown and shows the message view instead.
 */
package com.ixnotec.goodfood.cakerecipes.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.home.RecipeListFragment

/**
 * Search: the recipes matching the query show in a recipe list; a tap opens the detail.
 */
class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setTitle(R.string.title_search)
        val queryField = findViewById<EditText>(R.id.etSearch)
        // Returning true consumes every editor action, whatever its id.
        queryField.setOnEditorActionListener { _, _, _ -> search(queryField.text.toString()); true }
        findViewById<Button>(R.id.btnSearch).setOnClickListener { search(queryField.text.toString()) }
    }

    /** An empty query searches nothing and says so. */
    private fun search(query: String) {
        val results = supportFragmentManager.findFragmentById(R.id.searchResults)
        val emptyQuery = query.isBlank()
        findViewById<TextView>(R.id.tvSearchMessage).visibility = if (emptyQuery) View.VISIBLE else View.GONE
        val transaction = supportFragmentManager.beginTransaction()
        // results is null before the first search, so there is nothing to remove.
        if (emptyQuery) {
            results?.let { transaction.remove(it) }
        } else {
            // A new fragment each time starts its paging at offset 0 for the new query.
            val list = RecipeListFragment().apply { arguments = Bundle().apply { putString(RecipeListFragment.queryKey, query.trim()) } }
            transaction.replace(R.id.searchResults, list)
        }
        transaction.commit()
    }
}
