/*
 * Shows the home screen of the recipe app: a horizontal list of recipe collections and a paged
 * carousel of food recipes, both filled from one JSON response from the home URL. setupViews runs
 * once the view exists, sets up both widgets, empties the two recipe lists and starts the load.
 * The BaseFragment callbacks onLoadStart, onDataLoaded and onDataError then switch the loading,
 * error and carousel views. Only the collection list decides whether the error panel shows, while
 * the food list only toggles the carousel. A tap on a collection opens a recipe fragment in
 * MainActivity, retry reloads, and search opens SearchActivity.
 */
package com.ixnotec.goodfood.cakerecipes.home

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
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
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.BaseFragment
import com.ixnotec.goodfood.cakerecipes.R.id.*
import com.ixnotec.goodfood.cakerecipes.MyAppication
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.activity.SearchActivity
import com.ixnotec.goodfood.cakerecipes.adapter.HomeAdapter
import com.ixnotec.goodfood.cakerecipes.adapter.RecipePagerAdapter
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.custom.LoadingDialog
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener
import com.ixnotec.goodfood.cakerecipes.network.NetworkHelper
import com.ixnotec.goodfood.cakerecipes.model.HomeModel
import com.ixnotec.goodfood.cakerecipes.model.Recipe
import com.google.gson.Gson

class HomeFragment : BaseFragment() {

    private var rootView: View? = null
    /**
     * Both lists are appended to only by onDataLoaded and emptied only in setupViews, so their
     * contents survive a failed reload.
     */
    private val collectionRecipes = ArrayList<Recipe>()
    private val foodRecipes = ArrayList<Recipe>()
    /**
     * Built in setupViews over collectionRecipes and set on the horizontal RecyclerView.
     */
    private var recipeAdapter: HomeAdapter? = null
    private var pagerAdapter: RecipePagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        try {
            // An exception here or at the !! below skips the rest of the try block. A null
            // listFood leaves collections already added but no pager built.
            val homeModel = Gson().fromJson(data, HomeModel::class.java)
            collectionRecipes.addAll(homeModel!!.listColection!!)
            foodRecipes.addAll(homeModel.listFood!!)
            requireView().findViewById<RecyclerView>(mRecyclerView).adapter?.notifyDataSetChanged()
            // The pager adapter is rebuilt from the whole food list on every successful parse; its
            // pages are this fragment's children.
            pagerAdapter = RecipePagerAdapter(childFragmentManager, activity as BaseActivity,
                    foodRecipes)
            requireView().findViewById<ViewPager>(caroselViewpager).adapter = pagerAdapter
            requireView().findViewById<ViewPager>(caroselViewpager).setPageTransformer(false,
                    pagerAdapter)
            // The carousel opens at the shared initial index from RecipeAppConstants rather than
            // at page zero.
            requireView().findViewById<ViewPager>(caroselViewpager).currentItem = RecipeAppConstants.INSTANCE.initialIndex
        } catch (e: Exception) {
            // Parse failures fall through to the empty-state handling below
        }

        //collection -> show error
        if (collectionRecipes.isEmpty()) {
            // With no collections, the error panel shows the generic no-recipe message whatever
            // the food list holds.
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(tvErrorMessage).text = getString(R.string.message_no_recipe_found)

        } else {
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.GONE
        }

        //food -> no error
        if (foodRecipes.isEmpty()) {
            requireView().findViewById<ViewPager>(caroselViewpager).visibility = View.GONE
        } else {
            requireView().findViewById<ViewPager>(caroselViewpager).visibility = View.VISIBLE
        }

        // These steps run after both a good parse and a failed one, so the spinner and the refresh
        // indicator are always cleared.
        requireView().findViewById<LinearLayout>(layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(mRecyclerView).adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isRefreshing = false
    }

    override fun onDataError(url: String, errorMessage: String, errorCode: Int) {
        super.onDataError(url, errorMessage, errorCode)
        requireView().findViewById<LinearLayout>(layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isRefreshing = false

        //collection -> show error
        if (collectionRecipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.VISIBLE
            // A 404 shows the server's errorMessage as given, and any other code, for example 500,
            // shows the generic no-recipe string. Neither applies while collections from an
            // earlier load are still held.
            if (errorCode == 404) {
                requireView().findViewById<TextView>(tvErrorMessage).text = errorMessage
            } else {
                requireView().findViewById<TextView>(tvErrorMessage).text = getString(R.string.message_no_recipe_found)
            }
        } else {
            requireView().findViewById<RelativeLayout>(layout_error).visibility = View.GONE
        }

        //food -> no error
        if (foodRecipes.isEmpty()) {
            requireView().findViewById<ViewPager>(caroselViewpager).visibility = View.GONE
        } else {
            requireView().findViewById<ViewPager>(caroselViewpager).visibility = View.VISIBLE
        }
    }

    /**
     * Only the LoadingDialog is shown here. layoutLoading is hidden by the other callbacks but
     * never made visible in this fragment.
     */
    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        requireView().findViewById<LoadingDialog>(loadingDialog).visibility = View.VISIBLE
    }

    fun setupViews() {
        // Glide loads the loading GIF from the app's assets into imvLoading.
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(requireView().findViewById<ImageView>(imvLoading))
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isRefreshing = false
        // Pull-to-refresh is turned off, so reloads come only from setupViews and the retry
        // button.
        requireView().findViewById<SwipeRefreshLayout>(mSwipeRefreshLayout).isEnabled = false
        recipeAdapter = HomeAdapter(activity as BaseActivity, collectionRecipes, object : RecipeClickListener {
            public override fun onRecipeClick(position: Int) {
                // Navigation happens only in onSuccess. If getInstance() returns null the call is
                // skipped, and onFailure does nothing, so in both cases the tap has no effect.
                MyAppication.getInstance()?.runWithCallback(object : MyAppication.AppCallback {
                    public override fun onSuccess() {
                        val bundle: Bundle = Bundle()
                        // The tapped collection's id and name go under the RecipeAppConstants
                        // keys. The name is also the third argument of showFragment, where a null
                        // name throws at the !!.
                        bundle.putString(RecipeAppConstants.INSTANCE.recipeCategoryIdKey, collectionRecipes.get(position)?.id)
                        bundle.putString(RecipeAppConstants.INSTANCE.recipeCategoryNameKey,
                                collectionRecipes.get(position)?.name)
                        (activity as MainActivity).showFragment(1, bundle,
                                collectionRecipes.get(position)?.name!!)
                    }

                    public override fun onFailure() {

                    }
                })

            }
        })
        requireView().findViewById<RecyclerView>(mRecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Nested scrolling is off for the list, so it does not pass its scrolling to an enclosing
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(mRecyclerView), false)
        requireView().findViewById<RecyclerView>(mRecyclerView).adapter = recipeAdapter
        // On a screen 1080 pixels wide the height becomes 1080 × 370 / 410 = 974.6, which is
        // truncated to 974.
        val layoutParams = requireView().findViewById<ViewPager>(caroselViewpager).layoutParams
        // A fragment that is not attached to an activity throws here.
        val widthPixels = activity?.resources?.displayMetrics?.widthPixels
                ?: throw NullPointerException()
        // Carousel height follows the screen width at a 410:370 ratio
        layoutParams.height = (widthPixels.toFloat() * 370 / 410).toInt()
        // A view made again (back from a recipe list) loads Home afresh in place of the earlier
        // load.
        collectionRecipes.clear()
        foodRecipes.clear()
        // Starts the home request, whose outcome arrives through the three callbacks above.
        loadUrl(NetworkHelper.forContext(activity as BaseActivity).homeUrl(),true)
        // Both clicks are routed to onClick below, with this fragment as the listener.
        requireView().findViewById<Button>(btnRetry).setOnClickListener(this)
        requireView().findViewById<ImageView>(imvSearch).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // Retry requests the home URL again without clearing the lists, so recipes still held
            // are added to rather than replaced.
            R.id.btnRetry -> loadUrl(NetworkHelper.forContext(activity as BaseActivity).homeUrl(),true)
            R.id.imvSearch -> (activity as MainActivity).openActivity(SearchActivity::class.java)
        }
    }

    /**
     * Gives a new instance with no arguments; all setup happens in the view callbacks.
     */
    companion object HomeFragmentFactory {
        fun create(): HomeFragment {
            return HomeFragment()
        }
    }
}
