/*
 * Shows one recipe as a scalable carousel card. The factory stores the recipe JSON and a scale
 * factor in the fragment's arguments. Once the view exists, bindView decodes them, scales the root
 * layout, loads the image with Glide, fills the labels from the recipe's HTML info using Jsoup,
 * and registers the fragment as the root's click listener. A tap goes through the application's
 * runWithCallback and, on success, opens the detail screen with the recipe id.
 */
package com.ixnotec.goodfood.cakerecipes.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.BaseFragment
import com.ixnotec.goodfood.cakerecipes.MyAppication
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import com.ixnotec.goodfood.cakerecipes.activity.RecipeDetailActivity
import com.ixnotec.goodfood.cakerecipes.b.Logger
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper
import com.ixnotec.goodfood.cakerecipes.custom.CaroselLinearLayout
import com.ixnotec.goodfood.cakerecipes.model.Recipe
import com.google.gson.Gson
import org.jsoup.Jsoup

internal class RecipeCardFragment: BaseFragment() {

    companion object Factory {
        /**
         * Fragment.instantiate attaches the bundle as the fragment's arguments, so bindView can
         * read the "recipe" and "scale" keys.
         */
        fun newInstance(context: Activity, recipe:String, scale: Float): Fragment {
            val argument = Bundle()
            argument.putString("recipe", recipe)
            argument.putFloat("scale", scale)
            return Fragment.instantiate(context, RecipeCardFragment::class.java.name, argument)
        }
    }

    /**
     * Placeholder and error share one drawable, so a pending load and a failed load look the same.
     */
    private val imageOptions = RequestOptions().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image)

    /**
     * Stays null until bindView decodes the arguments, and also when the stored JSON is null;
     * callers outside can read it but not set it.
     */
    var recipe: Recipe? = null
        private set

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.row_home_top, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindView must run here, not in onCreateView, because it looks up views through
        // requireView(), which throws until onCreateView has returned a view.
        bindView(view)
    }

    fun bindView(rootView: View) {
        // Gson returns null for a null JSON string, which leaves recipe null; the later safe calls
        // then give empty labels and the fallback image.
        recipe = Gson().fromJson(arguments?.getString("recipe"), Recipe::class.java)
        // Bundle.getFloat returns 0f for a missing key, so scale is null only when the arguments
        // themselves are null.
        val scale = arguments?.getFloat("scale")
        Logger.log("scale : $scale")
        scale?.let {
            requireView().findViewById<CaroselLinearLayout>(R.id.item_root).setScaleBoth(it)
        }
        if (recipe?.image.isNullOrEmpty()) {
            Glide.with((activity as BaseActivity))
                .applyDefaultRequestOptions(imageOptions)
                .load(R.drawable.ic_no_image)
                .into(requireView().findViewById<ImageView>(R.id.imvRecipe))
        } else {
            // The stored image may be an absolute URL, a "www." address or a path relative to the saved source
            Glide.with((activity as BaseActivity))
                .applyDefaultRequestOptions(imageOptions)
                .load(if(recipe?.image?.startsWith("http")!!) {
                    "${recipe?.image}"
                }else if(recipe?.image?.contains("www.")!!) {
                    "https:${recipe?.image}"
                }else {
                    "${SharedPrefsHelper.INSTANCE.getString(activity as BaseActivity, SharedPrefsHelper.INSTANCE.getSourceKey())}${recipe?.image}"
                })
                .into(requireView().findViewById<ImageView>(R.id.imvRecipe))
        }
        // The Elvis fallback clears text left over from any earlier binding.
        requireView().findViewById<TextView>(R.id.tvName).text = recipe?.name ?: ""
        requireView().findViewById<TextView>(R.id.tvDescription).text = recipe?.des ?: ""
        if (!recipe?.info.isNullOrEmpty()) {
            val doc = Jsoup.parse(recipe?.info)
            // text() joins the text of every matching element, and trimming leaves an empty string
            // when nothing matches.
            requireView().findViewById<TextView>(R.id.tvTime).text = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--total-time").text().trim()
            requireView().findViewById<TextView>(R.id.tvSkill).text = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--skill-level").text().trim()
            requireView().findViewById<TextView>(R.id.tvHealthy).text = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--healthy").text().trim()
            requireView().findViewById<TextView>(R.id.tvVegetarian).text = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--vegetarian").text().trim()
            val tvHealthy = requireView().findViewById<TextView>(R.id.tvHealthy)
            // An empty healthy label hides its icon, but nothing here makes the icon visible
            // again. When info is empty, both icons keep their layout visibility.
            if (tvHealthy.text.isEmpty()) requireView().findViewById<ImageView>(R.id.imvHealthy).visibility = View.GONE
            val tvVegetarian = requireView().findViewById<TextView>(R.id.tvVegetarian)
            if (tvVegetarian.text.isEmpty()) requireView().findViewById<ImageView>(R.id.imvVegetarian).visibility = View.GONE
        }
        // The fragment itself is the listener, so taps reach onClick below.
        requireView().findViewById<CaroselLinearLayout>(R.id.item_root).setOnClickListener(this)
    }

    /**
     * Only logs the saved carousel position and the recipe. The cast requires the host to be
     * MainActivity.
     */
    fun updateView() {
        Logger.log("updateView : " + SharedPrefsHelper.INSTANCE.getInt((activity as MainActivity), SharedPrefsHelper.INSTANCE.getCurrentCaroselKey()))
        Logger.log("recipe : $recipe")
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id) {
            R.id.item_root -> {
                // If there is no application instance, the tap does nothing. onFailure is empty,
                // so a failed check also ends silently.
                MyAppication.getInstance()?.let {
                    it.runWithCallback(object : MyAppication.AppCallback {
                        override fun onSuccess() {
                            val detail = Intent(activity, RecipeDetailActivity::class.java)
                            // A null recipe or id puts a null extra under the detail key.
                            detail.putExtra(RecipeAppConstants.INSTANCE.getDetailIdKey(), recipe?.id)
                            startActivity(detail)
                        }
                        override fun onFailure() {
                        }
                    })
                }
            }
            else -> {

            }
        }
    }
}
