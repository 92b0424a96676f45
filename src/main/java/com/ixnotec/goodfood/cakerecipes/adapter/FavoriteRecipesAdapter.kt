/*
 * Shows favorite recipe entries as RecyclerView rows. onCreateViewHolder inflates row_fav_item
 * into a RecipeViewHolder, and onBindViewHolder casts the holder back and hands it to bindRow.
 * bindRow fills the name and description, then loads the image through Glide using the options
 * built in init. It reads time, skill, healthy and vegetarian labels from the entry's info HTML
 * with Jsoup and shows the delete area by the edit flag. Row and delete taps pass the bound
 * position to the listener.
 */
package com.ixnotec.goodfood.cakerecipes.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.ixnotec.goodfood.cakerecipes.R
import com.ixnotec.goodfood.cakerecipes.custom.CustomAdapterListener
import com.ixnotec.goodfood.cakerecipes.custom.RecipeImageView
import com.ixnotec.goodfood.cakerecipes.custom.RecipeViewHolder
import com.ixnotec.goodfood.cakerecipes.model.Detail
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper

class FavoriteRecipesAdapter(mActivity: Activity,
                             private val details: List<Detail>?, customAdapterListener: CustomAdapterListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val activity: Activity = mActivity
    /**
     * Receives the row tap and the delete tap, each with the adapter position captured when the
     * row was bound.
     */
    val listener: CustomAdapterListener
    /**
     * Built once in init and applied to every image request, so a missing, loading or failed image
     * all show ic_no_image.
     */
    private val options: RequestOptions
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so bindRow is never reached for it.
        return if (details == null) 0 else details!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createRowHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createRowHolder is the only source of holders here and always
        // returns a RecipeViewHolder.
        bindRow(holder as RecipeViewHolder, position)
    }

    fun bindRow(holder: RecipeViewHolder, position: Int) {
        // A null entry skips all filling, so that row keeps whatever the recycled view last showed
        // but still gets click listeners below.
        val detail: Detail? = details?.get(position)
        if (detail != null) {
            val name: String? = detail.name
            // Null text is written as empty so a recycled row does not keep the previous entry's
            // name; the description is handled the same way.
            if (name != null) {
                holder.itemView.findViewById<TextView>(R.id.tvName).text=name
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvName).text=""
            }
            val des: String? = detail.des
            if (des != null) {
                holder.itemView.findViewById<TextView>(R.id.tvDesc).text=des
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvDesc).text=""
            }
            val image: String? = detail.image

            val request: RequestBuilder<Drawable>
            // Null or empty paths skip any network load and show the local no-image drawable
            // directly.
            if (image == null || image.isEmpty()) {
                request = Glide.with(activity).applyDefaultRequestOptions(options).load(R.drawable.ic_no_image)
            } else {
                // Relative image paths are prefixed with the stored source address
                val source: String? = if (image.startsWith("http")) "" else if (image.contains("www.")) "https:" else SharedPrefsHelper.INSTANCE.getString(activity, SharedPrefsHelper.INSTANCE.sourceKey)
                request = Glide.with(activity).applyDefaultRequestOptions(options).load(source + image)

            }
            // Loading into the same image view replaces any request still pending from the row's
            // previous binding.
            request.into(holder.itemView.findViewById<RecipeImageView>(R.id.imv_recipes))
            val info: String? = detail.info
            // Time, skill, healthy and vegetarian texts are read from info by these class strings
            // and trimmed. An empty info clears them, so a recycled row keeps none of the previous
            // entry's.
            if (info != null && !info.isEmpty()) {
                val doc: org.jsoup.nodes.Document = org.jsoup.Jsoup.parse(info)
                holder.itemView.findViewById<TextView>(R.id.tvTime).text= doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--total-time").text().trim()
                holder.itemView.findViewById<TextView>(R.id.tvSkill).text= doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--skill-level").text().trim()
                holder.itemView.findViewById<TextView>(R.id.tvHealthy)								.text=doc.getElementsByClass("teaser-item__info-item--healthy").text().trim()
                holder.itemView.findViewById<TextView>(R.id.tvVegetarian).text=doc.getElementsByClass("teaser-item__info-item teaser-item__info-item--vegetarian").text().trim()
                // The healthy layout is hidden only when both labels are empty; otherwise each
                // icon follows its own text. For example, healthy "Healthy" with vegetarian ""
                // shows the layout and imvHealthy and hides imvVegetarian.
                if (holder.itemView.findViewById<TextView>(R.id.tvHealthy).getText().isEmpty() && holder.itemView.findViewById<TextView>(R.id.tvVegetarian).getText().isEmpty()) {
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutHealthy).visibility=View.GONE
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.layoutHealthy).visibility=View.VISIBLE
                    if (holder.itemView.findViewById<TextView>(R.id.tvHealthy).getText().isEmpty()) {
                        holder.itemView.findViewById<ImageView>(R.id.imvHealthy).visibility=View.GONE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.imvHealthy).visibility=View.VISIBLE
                    }
                    if (holder.itemView.findViewById<TextView>(R.id.tvVegetarian).getText().isEmpty()) {
                        holder.itemView.findViewById<ImageView>(R.id.imvVegetarian).visibility=View.GONE
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.imvVegetarian).visibility=View.VISIBLE
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTime).text=""
                holder.itemView.findViewById<TextView>(R.id.tvSkill).text=""
                // The healthy and vegetarian texts are not reset here; hiding their layout keeps
                // them from showing.
                holder.itemView.findViewById<LinearLayout>(R.id.layoutHealthy).visibility=View.GONE
            }
            // edit is unwrapped with !!, so a null edit flag throws here.
            if (detail.edit!!) {
                holder.itemView.findViewById<RelativeLayout>(R.id.rlDelete).visibility=View.VISIBLE
            } else {
                holder.itemView.findViewById<RelativeLayout>(R.id.rlDelete).visibility=View.GONE
            }
        }
        // Listeners are set again on every bind, so a recycled view reports its newly bound
        // position rather than its previous one.
        holder.itemView.setOnClickListener { listener.onItemClick(position) }
        holder.itemView.findViewById<RelativeLayout>(R.id.rlDelete).setOnClickListener { listener.onDeleteClick(position) }
    }

    fun createRowHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return RecipeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_fav_item, parent, false))
    }

    init {
        options = RequestOptions().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image)
        this.listener = customAdapterListener
    }
}
