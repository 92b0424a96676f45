/*
 * Fetches the filter groups as JSON, keeps them in categories and adds one FilterAdapter section
 * per group. The expand, show-more and check flags that the listener callbacks flip are held on
 * those model objects, and every flip redraws all sections. Loading shows the overlay. Success or
 * failure hides it again and either hides the error layout or fills it, and Retry fetches again.
 * Apply gathers the ids of checked entries across all groups and the two calorie fields into a
 * Bundle and asks MainActivity to show the recipe list for them.
 */
package com.ixnotec.goodfood.cakerecipes.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.BaseFragment
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.adapter.FilterAdapter
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.custom.FilterListener
import com.ixnotec.goodfood.cakerecipes.custom.LoadingDialog
import com.ixnotec.goodfood.cakerecipes.model.Category
import com.ixnotec.goodfood.cakerecipes.model.Recipe
import com.ixnotec.goodfood.cakerecipes.network.NetworkHelper
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * The filter: the server's filter groups, each a FilterAdapter section, and a calorie range;
 * apply lists the recipes that carry every checked entry within the range.
 */
class FilterFragment : BaseFragment(), FilterListener {
    private val categories = ArrayList<Category>()
    /**
     * Created with the fragment and reused; onDataLoaded removes its sections before adding new
     * ones, so a retry does not duplicate the groups.
     */
    private val adapter = SectionedRecyclerViewAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading overlay shows an animated GIF from the app's assets.
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(view.findViewById<ImageView>(R.id.imvLoading))
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        view.findViewById<Button>(R.id.btnApply).setOnClickListener(this)
        view.findViewById<Button>(R.id.btnRetry).setOnClickListener(this)
        loadUrl(NetworkHelper.forContext(activity as BaseActivity).filtersUrl(), true)
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        categories.clear()
        // A body that parses to null counts as an empty list, which then shows the general filter
        // error.
        categories.addAll(Gson().fromJson<List<Category>>(data, object : TypeToken<ArrayList<Category>>() {}.type).orEmpty())
        adapter.removeAllSections()
        categories.forEach { adapter.addSection(FilterAdapter(activity, it, this)) }
        adapter.notifyDataSetChanged()
        showError(if (categories.isEmpty()) getString(R.string.message_get_filter_error) else null)
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        // For a 404 the body text from the server is shown; any other failure, including code 0
        // when there was no answer, gets the general message.
        showError(if (errorCode == 404) errorMessage else getString(R.string.message_get_filter_error))
    }

    /** Hides the loading view; shows message in the error layout, or hides that with none. */
    private fun showError(message: String?) {
        requireView().findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility = if (message == null) View.GONE else View.VISIBLE
        // A null message clears the text.
        requireView().findViewById<TextView>(R.id.tvErrorMessage).text = message
    }

    override fun onExpandClick(category: Category?) {
        // Each toggle changes state held on the model and then redraws every section; a null
        // argument only redraws.
        category?.let { it.expand = !it.expand }
        adapter.notifyDataSetChanged()
    }

    override fun onRecipeCheck(recipe: Recipe?) {
        recipe?.let { it.select = !it.select }
        adapter.notifyDataSetChanged()
    }

    override fun onShowMoreClick(category: Category?) {
        category?.let { it.showMore = !it.showMore }
        adapter.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> loadUrl(NetworkHelper.forContext(activity as BaseActivity).filtersUrl(), true)
            R.id.btnApply -> {
                val constants = RecipeAppConstants.INSTANCE
                val bundle = Bundle().apply {
                    // Joins the ids of checked entries from every group with the separator, so ids
                    // 3 and 7 give "3", the separator, then "7". With nothing checked the string
                    // is empty but still present, which is what makes RecipeListFragment take its
                    // filter branch.
                    putString(constants.filterIdKey, categories.flatMap { it.list.orEmpty() }.filter { it.select }
                        .joinToString(constants.separator) { it.id.orEmpty() })
                    // The calorie fields are passed as they were typed, and are empty when left
                    // blank; RecipeListFragment hands them to filterRecipesUrl.
                    putString(constants.minCaloKey, requireView().findViewById<EditText>(R.id.etMinCalo).text.toString())
                    putString(constants.maxCaloKey, requireView().findViewById<EditText>(R.id.etMaxCalo).text.toString())
                }
                (activity as MainActivity).showFragment(1, bundle, getString(R.string.title_filter_result))
            }
        }
    }
}
