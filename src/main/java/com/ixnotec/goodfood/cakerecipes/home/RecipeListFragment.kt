/*
 * pageUrl chooses the kind of list from the arguments: it checks queryKey first, then filterIdKey,
 * and falls back to recipeCategoryIdKey. It builds the address for the current offset. The first
 * page loads under the full overlay. Later pages are requested by the scroll listener, which
 * advances offset by defaultLimit and shows the small footer loader. Each answer is appended to
 * recipes, and a page shorter than defaultLimit marks the end. showState hides both loaders and
 * shows the error layout only while nothing has been loaded.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.BaseFragment
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.activity.RecipeDetailActivity
import com.ixnotec.goodfood.cakerecipes.adapter.RecipeAdapter
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.custom.EndlessScrollListener
import com.ixnotec.goodfood.cakerecipes.custom.LoadingDialog
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener
import com.ixnotec.goodfood.cakerecipes.model.Recipe
import com.ixnotec.goodfood.cakerecipes.network.NetworkHelper

/**
 * A list of recipes in pages of defaultLimit: a category's or collection's
 * (recipeCategoryIdKey), those matching a search (queryKey), or those matching the filter
 * (filterIdKey, minCaloKey, maxCaloKey). A tap opens the recipe's detail.
 */
class RecipeListFragment : BaseFragment() {
    private val recipes = ArrayList<Recipe>()
    /**
     * Index of the first recipe of the page to request; raised before each further page.
     */
    private var offset = 0
    /**
     * False until a full page arrives, so no further page is requested before the first answer.
     */
    private var hasMoreData = false

    companion object {
        /**
         * Arguments key for the search text, which SearchActivity writes.
         */
        const val queryKey = "search_query"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_recipe_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(view.findViewById<ImageView>(R.id.imvLoading))
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = RecipeAdapter(activity as BaseActivity, recipes, object : RecipeClickListener {
            override fun onRecipeClick(position: Int) {
                startActivity(Intent(activity, RecipeDetailActivity::class.java)
                    .putExtra(RecipeAppConstants.INSTANCE.detailIdKey, recipes[position].id))
            }
        })
        // The listener fires once per list length, and hasMoreData then decides whether a request
        // goes out.
        recyclerView.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                if (hasMoreData) {
                    // With a limit of 20, for example, the second page asks from offset 20 and the
                    // third from offset 40.
                    offset += RecipeAppConstants.INSTANCE.defaultLimit
                    loadUrl(pageUrl(), false)
                    requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.VISIBLE
                }
            }
        })
        view.findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
        loadUrl(pageUrl(), true)
    }

    private fun pageUrl(): String {
        // Without arguments every key reads null, so the category branch runs with an empty id.
        val arguments = arguments ?: Bundle()
        val network = NetworkHelper.forContext(activity as BaseActivity)
        val constants = RecipeAppConstants.INSTANCE
        val limit = constants.defaultLimit
        val query = arguments.getString(queryKey)
        val filterIds = arguments.getString(constants.filterIdKey)
        return if (query != null) network.searchUrl(query, limit, offset)
        else if (filterIds != null) network.filterRecipesUrl(filterIds, arguments.getString(constants.minCaloKey).orEmpty(),
            arguments.getString(constants.maxCaloKey).orEmpty(), limit, offset)
        else network.categoryRecipesUrl(arguments.getString(constants.recipeCategoryIdKey).orEmpty(), limit, offset)
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        // A null parse result, such as from an empty body, counts as an empty page.
        val page: List<Recipe> = Gson().fromJson(data, object : TypeToken<ArrayList<Recipe>>() {}.type) ?: emptyList()
        recipes.addAll(page)
        // A page of exactly defaultLimit still allows another request, which may come back empty
        // and end the paging.
        hasMoreData = page.size >= RecipeAppConstants.INSTANCE.defaultLimit
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        // The message only shows while the whole list is still empty, as for a search that matches
        // nothing.
        showState(getString(R.string.message_no_recipe_found))
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        // A failed later page keeps the rows already shown, because the error layout appears only
        // for an empty list.
        showState(if (errorCode == 404) errorMessage else getString(R.string.message_no_recipe_found))
    }

    /** Hides the loading views; with no recipe to show, shows message in the error layout. */
    private fun showState(message: String) {
        requireView().findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = if (recipes.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvErrorMessage).text = message
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // Retry requests the page at the current offset again with the overlay; after a failed
        // first page that is offset 0.
        if (view.id == R.id.btnRetry) loadUrl(pageUrl(), true)
    }
}
