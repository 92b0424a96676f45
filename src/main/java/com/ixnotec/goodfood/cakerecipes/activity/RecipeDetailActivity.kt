/*
 * Loads one recipe either from the local database or from the server, then fills the detail views
 * through show and offers two actions on the loaded recipe. detail stays null until show runs, and
 * onClick does nothing until then. The action buttons' layout is made visible only in show. After
 * each change the favourite button's label is read again from the database, so it matches what is
 * stored.
 */
package com.ixnotec.goodfood.cakerecipes.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.ixnotec.goodfood.cakerecipes.BaseActivity
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.b.RecipeAppConstants
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper
import com.ixnotec.goodfood.cakerecipes.c.RecipeDatabaseHelper
import com.ixnotec.goodfood.cakerecipes.model.Detail
import com.ixnotec.goodfood.cakerecipes.model.ShoppingList
import com.ixnotec.goodfood.cakerecipes.network.NetworkHelper
import org.jsoup.Jsoup
import java.net.HttpURLConnection

/**
 * A recipe's detail, opened with detailIdKey: from the server, or with fromKey set the copy saved
 * in favourites. It can be saved as a favourite or removed, and its ingredients added to the
 * shopping list.
 */
class RecipeDetailActivity : BaseActivity(), View.OnClickListener {
    private val database by lazy { RecipeDatabaseHelper(this) }
    /**
     * Set only by show; null while the server answer is pending or after it failed.
     */
    private var detail: Detail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        findViewById<Button>(R.id.btnFavorite).setOnClickListener(this)
        findViewById<Button>(R.id.btnShopping).setOnClickListener(this)
        // A missing extra becomes an empty id rather than null.
        val id = intent.getStringExtra(RecipeAppConstants.INSTANCE.detailIdKey).orEmpty()
        if (intent.getBooleanExtra(RecipeAppConstants.INSTANCE.fromKey, false)) {
            show(database.loadDetail(id))
        } else {
            // On any code but 200, the body text goes into the error view and the action buttons
            // stay hidden.
            NetworkHelper.fetch(NetworkHelper.forContext(this).detailUrl(id)) { code, body ->
                if (code == HttpURLConnection.HTTP_OK) show(Gson().fromJson(body, Detail::class.java))
                else findViewById<TextView>(R.id.tvErrorMessage).text = body
            }
        }
    }

    private fun show(detail: Detail) {
        this.detail = detail
        title = detail.name
        findViewById<TextView>(R.id.tvName).text = detail.name
        findViewById<TextView>(R.id.tvDescription).text = detail.des
        findViewById<TextView>(R.id.tvIngredient).text = detail.ingredient
        findViewById<TextView>(R.id.tvMethod).text = detail.method
        findViewById<TextView>(R.id.tvNutrition).text = detail.nutrition
        val image = detail.image.orEmpty()
        val source = if (image.startsWith("http")) "" else if (image.contains("www.")) "https:"
            else SharedPrefsHelper.INSTANCE.getString(this, SharedPrefsHelper.INSTANCE.sourceKey)
        // An empty image shows the placeholder drawable, and a failed load falls back to the same
        // drawable.
        Glide.with(this).load(if (image.isEmpty()) R.drawable.ic_no_image else source + image)
            .apply(RequestOptions().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image))
            .into(findViewById<ImageView>(R.id.imvRecipe))
        // info holds HTML markup, and each label's text is taken from the elements with the given
        // class; when no element matches, the text is empty and the label is blank.
        val info = Jsoup.parse(detail.info.orEmpty())
        findViewById<TextView>(R.id.tvTime).text = info.getElementsByClass("teaser-item__info-item teaser-item__info-item--total-time").text().trim()
        findViewById<TextView>(R.id.tvSkill).text = info.getElementsByClass("teaser-item__info-item teaser-item__info-item--skill-level").text().trim()
        findViewById<TextView>(R.id.tvHealthy).text = info.getElementsByClass("teaser-item__info-item--healthy").text().trim()
        findViewById<TextView>(R.id.tvVegetarian).text = info.getElementsByClass("teaser-item__info-item teaser-item__info-item--vegetarian").text().trim()
        findViewById<View>(R.id.layoutActions).visibility = View.VISIBLE
        showFavoriteLabel()
    }

    private fun showFavoriteLabel() {
        val saved = database.containsDetail(detail?.id.orEmpty())
        findViewById<Button>(R.id.btnFavorite).setText(if (saved) R.string.title_remove_favorite else R.string.title_save_favorite)
    }

    override fun onClick(view: View) {
        // Taps that come before a recipe is shown are ignored.
        val detail = detail ?: return
        when (view.id) {
            R.id.btnFavorite -> {
                val id = detail.id.orEmpty()
                // Toggles the favourite: a stored recipe is removed, an unstored one is saved, and
                // then the label is read back from the database.
                if (database.containsDetail(id)) database.deleteDetail(id) else database.insertDetail(detail)
                showFavoriteLabel()
            }
            R.id.btnShopping -> {
                database.insertShoppingList(ShoppingList().apply {
                    // The shopping entry takes the recipe id as a number; a null or non-numeric id
                    // becomes 0.
                    this.id = detail.id?.toIntOrNull() ?: 0
                    name = detail.name
                    ingredient = detail.ingredient
                })
                Toast.makeText(this, R.string.message_added_shopping, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
