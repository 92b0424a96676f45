/*
 * Shows recipe categories in a two-column grid, where each category becomes one section of a
 * SectionedRecyclerViewAdapter. initViews builds the list and asks for the first page. Scrolling
 * to the end asks for more pages by raising offset by pageSize. The BaseFragment callbacks
 * onLoadStart, onDataLoaded and onDataError show or hide the loading views. onDataLoaded also adds
 * the parsed page to categories and rebuilds every section, and an error panel appears when
 * nothing has loaded. RecipeClickHandler hands a tapped recipe's id and name to MainActivity.
 */
package com.ixnotec.goodfood.cakerecipes.home

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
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
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.BaseFragment
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.activity.SearchActivity
import com.ixnotec.goodfood.cakerecipes.adapter.CategoryAdapter
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.custom.EndlessScrollListener
import com.ixnotec.goodfood.cakerecipes.custom.LoadingDialog
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener
import com.ixnotec.goodfood.cakerecipes.model.Category
import com.ixnotec.goodfood.cakerecipes.network.NetworkHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class CategoryFragment : BaseFragment() {
    private var rootView: View? = null

    /**
     * Every category loaded so far, in order. Sections are rebuilt from this whole list after each
     * load, so it holds the data and the adapter only mirrors it.
     */
    private val categories = ArrayList<Category>()

    private val pageSize = 20
    /**
     * Offset of the last page asked for. Each load-more adds pageSize, so the second page starts
     * at 20 and the third at 40.
     */
    private var offset = 0
    /**
     * Starts false, so scrolling requests nothing until a page has come back full.
     */
    private var hasMoreData = false
    private var adapter: SectionedRecyclerViewAdapter? = null
    /**
     * Sent with every load-more request, and no code here assigns it another value.
     */
    private var query = ""
    // The views of fragment_category, looked up in the fragment's view.
    private val imvLoading get() = requireView().findViewById<ImageView>(R.id.imvLoading)
    private val mSwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
    private val mRecyclerView get() = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
    private val layoutLoading get() = requireView().findViewById<LinearLayout>(R.id.layoutLoading)
    private val layout_error get() = requireView().findViewById<RelativeLayout>(R.id.layout_error)
    private val tvErrorMessage get() = requireView().findViewById<TextView>(R.id.tvErrorMessage)
    private val loadingDialog get() = requireView().findViewById<LoadingDialog>(R.id.loadingDialog)
    private val btnRetry get() = requireView().findViewById<Button>(R.id.btnRetry)
    private val imvSearch get() = requireView().findViewById<ImageView>(R.id.imvSearch)

    companion object Factory {
        fun create() = CategoryFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_category, container, false).also {
        rootView = it
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(imvLoading)
        mSwipeRefreshLayout.isRefreshing = false
        // Pull-to-refresh is disabled, yet the callbacks below still clear its refresh indicator.
        mSwipeRefreshLayout.isEnabled = false

        val layoutManager = GridLayoutManager(this.context, 2)
        // With 2 spans, a cell taking 1 span fills half a row, so recipes sit in pairs while a
        // header takes the full row.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // section headers span both columns
                return if (adapter?.getSectionItemViewType(position) != SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) 1 else 2
            }
        })

        mRecyclerView.layoutManager = layoutManager
        adapter = SectionedRecyclerViewAdapter()
        // With nested scrolling off, the list does not pass its scrolling on to a scrolling
        // parent.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        mRecyclerView.adapter = adapter

        mRecyclerView.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                super.onLoadMore()

                // offset is raised before the request, so it asks for the next page. Once a page
                // has come back short, further scrolling requests nothing.
                if (hasMoreData) {
                    offset += pageSize
                    loadUrl(NetworkHelper.forContext(activity as BaseActivity).getMoreCategories(query, pageSize, offset), false)
                    layoutLoading.visibility = View.VISIBLE
                }
            }
        })
        // A view made again (back from a recipe list) loads from the first page in place of the
        // earlier pages.
        categories.clear()
        offset = 0
        loadUrl(NetworkHelper.forContext(activity as BaseActivity).getCategories(), true)
        // The fragment itself is the click listener, and onClick tells the two views apart by id.
        btnRetry.setOnClickListener(this)
        imvSearch.setOnClickListener(this)
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            // The TypeToken gives Gson the list's element type, which ArrayList<Category> loses at
            // runtime.
            val typeToken = object : TypeToken<ArrayList<Category>>() {}.type
            val pageCategories = Gson().fromJson<ArrayList<Category>>(data, typeToken)
            categories.addAll(pageCategories)
            // A full page means the server may hold more; a shorter one is the last.
            hasMoreData = pageCategories.size >= pageSize
            // All sections are dropped and re-added from the full list, one CategoryAdapter per
            // category. For example, a first page of 20 and a second of 5 give 25 sections.
            adapter?.removeAllSections()
            if (categories.isNotEmpty()) {
                layout_error.visibility = View.GONE
                categories.forEach {
                    adapter?.addSection(CategoryAdapter(activity as BaseActivity, it, RecipeClickHandler(it, this)))
                }
            }
        } catch (e: Exception) {
        }

        // The error panel appears only when no category has loaded at all. A failed later page
        // keeps the list already on screen.
        if (categories.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            tvErrorMessage.text = getString(R.string.message_get_category_error)
        } else {
            layout_error.visibility = View.GONE
        }
        // Both loading views are hidden here, whichever of them this request showed.
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mRecyclerView.adapter?.notifyDataSetChanged()
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mSwipeRefreshLayout.isRefreshing = false

        if (categories.isEmpty()) {
            layout_error.visibility = View.VISIBLE
            // For code 404 the given message is shown as it is, and any other code gets the stock
            // category error text.
            tvErrorMessage.text = if (errorCode == 404) errorMessage else getString(R.string.message_get_category_error)
        } else {
            layout_error.visibility = View.GONE
        }
    }

    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        // Only loadingDialog is shown when a load starts, while layoutLoading is shown by the
        // scroll listener for later pages.
        loadingDialog.visibility = View.VISIBLE
    }

    /**
     * Ties a click to one category's section. position indexes that category's list, not the whole
     * grid.
     */
    class RecipeClickHandler(private val category: Category, private val fragment: CategoryFragment) : RecipeClickListener {
        override fun onRecipeClick(position: Int) {
            val bundle = Bundle().apply {
                // The recipe's id and name go into the bundle under the keys held by
                // RecipeAppConstants, for the fragment MainActivity shows next.
                putString(RecipeAppConstants.INSTANCE.recipeCategoryIdKey, category.list?.get(position)?.id)
                putString(RecipeAppConstants.INSTANCE.recipeCategoryNameKey, category.list?.get(position)?.name)
            }
            (fragment.activity as MainActivity).showFragment(1, bundle, category.list?.get(position)?.name!!)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> {
                // Retry asks for the first page with the same arguments as initViews.
                loadUrl(NetworkHelper.forContext(activity as BaseActivity).getCategories(), true)
            }
            // Search opens as a separate activity, not as a fragment inside MainActivity.
            R.id.imvSearch -> (activity as MainActivity).openActivity(SearchActivity::class.java)
        }
    }
}
