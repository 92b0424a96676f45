package com.ixnotec.goodfood.cakerecipes.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener
import com.ixnotec.goodfood.cakerecipes.custom.RecipeImageView
import com.ixnotec.goodfood.cakerecipes.custom.RecipeViewHolder
import com.ixnotec.goodfood.cakerecipes.model.Recipe
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper

/**
 * The list may be null and is kept as passed, so later changes to it reach the rows only after the
 * caller notifies the adapter.
 */
class RecipeAdapter(
    private val mActivity: Activity,
    private val recipes: MutableList<Recipe>?,
    val listener: RecipeClickListener
) :
    RecyclerView.Adapter<RecipeViewHolder>() {

    /**
     * Every image request shares these options, which show the same no-image drawable while
     * loading and when loading fails.
     */
    private val requestOptions = RequestOptions().placeholder(R.drawable.ic_no_image)
        .error(R.drawable.ic_no_image)

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created.
        return recipes?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        // A null recipe at this position skips every view update, and only the click listener
        // below is set.
        if (recipes?.get(position) != null) {
            holder.itemView.findViewById<TextView>(R.id.tvName).text =
                recipes[position]?.name ?: ""

            holder.itemView.findViewById<TextView>(R.id.tvDesc).text =
                recipes[position]?.des ?: ""


            val requestBuilder: RequestBuilder<Drawable> =
                when {
                    // A null or empty image path loads the placeholder drawable itself rather than
                    // a URL.
                    recipes[position]?.image.isNullOrEmpty() -> Glide.with(mActivity)
                        .applyDefaultRequestOptions(requestOptions)
                        .load(R.drawable.ic_no_image)
                    else -> {
                        val imageUrl = recipes[position]?.image.orEmpty()
                        val requestManager = when {
                            imageUrl.startsWith("http") -> Glide.with(mActivity)
                                .applyDefaultRequestOptions(requestOptions)
                            imageUrl.contains("www.") -> Glide.with(mActivity)
                                .applyDefaultRequestOptions(requestOptions)
                            else ->
                                Glide.with(mActivity)
                                    .applyDefaultRequestOptions(requestOptions)
                        }
                        // Absolute URLs are used as they are, others get a scheme or the stored base prefix
                        val prefix = when {
                            imageUrl.startsWith("http") -> ""
                            imageUrl.contains("www.") -> "https:"
                            else -> SharedPrefsHelper.INSTANCE.getString(mActivity, SharedPrefsHelper.INSTANCE.getSourceKey())
                        }
                        // The raw image field is appended to the prefix, so a stored base plus
                        // "/img/cake.jpg" gives base + "/img/cake.jpg".
                        requestManager.load(prefix + recipes[position]?.image)
                    }
                }

            // Loading into the row's own image view lets Glide replace any earlier request made
            // for that recycled view.
            requestBuilder.into(holder.itemView.findViewById<RecipeImageView>(R.id.imv_recipes))

            if (!recipes[position]?.info.isNullOrEmpty()) {
                // info is an HTML snippet holding the time, skill and diet labels
                val doc = org.jsoup.Jsoup.parse(recipes[position]?.info)

                // text() joins the text of all matching elements, and a missing element gives an
                // empty string, which clears the field.
                val time = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--total-time").text()

                holder.itemView.findViewById<TextView>(R.id.tvTime).text = time.trim()

                val skillLevel = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--skill-level").text()
                holder.itemView.findViewById<TextView>(R.id.tvSkill).text = skillLevel.trim()

                val healthy = doc.getElementsByClass("teaser-item__info-item--healthy").text()
                holder.itemView.findViewById<TextView>(R.id.tvHealthy).text = healthy.trim()

                val vegetarian = doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--vegetarian").text()
                holder.itemView.findViewById<TextView>(R.id.tvVegetarian).text = vegetarian.trim()

                // The whole block is hidden only when both labels are empty. For example, healthy
                // "Healthy" with an empty vegetarian label shows the layout and imvHealthy but
                // hides imvVegetarian.
                if(holder.itemView.findViewById<TextView>(R.id.tvHealthy).text.isEmpty() && holder.itemView.findViewById<TextView>(R.id.tvVegetarian).text.isEmpty()){
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutHealthy).visibility = View.GONE
                }else{
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutHealthy).visibility = View.VISIBLE
                    if(holder.itemView.findViewById<TextView>(R.id.tvHealthy).text.isEmpty()){
                        holder.itemView.findViewById<ImageView>(R.id.imvHealthy).visibility = View.GONE
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.imvHealthy).visibility = View.VISIBLE
                    }

                    if(holder.itemView.findViewById<TextView>(R.id.tvVegetarian).text.isEmpty()){
                        holder.itemView.findViewById<ImageView>(R.id.imvVegetarian).visibility = View.GONE
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.imvVegetarian).visibility = View.VISIBLE
                    }
                }
            } else {
                // No info: clear what a recycled row showed for an earlier recipe.
                holder.itemView.findViewById<TextView>(R.id.tvTime).text = ""
                holder.itemView.findViewById<TextView>(R.id.tvSkill).text = ""
                // Hiding layoutHealthy removes the healthy and vegetarian block for rows without
                // info.
                holder.itemView.findViewById<LinearLayout>(R.id.layoutHealthy).visibility = View.GONE
            }
        }

        holder.itemView.setOnClickListener {
            // The position is captured when the row is bound, and the listener receives that index
            // into the recipe list.
            listener.onRecipeClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return RecipeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_recipe_item, parent, false)
        )
    }
}
