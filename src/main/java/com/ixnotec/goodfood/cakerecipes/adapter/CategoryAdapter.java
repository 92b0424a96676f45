/*
 * Renders one category as a section of a sectioned RecyclerView. The section has a header row
 * showing the category type, then one row per entry of the category's list with its name, its
 * recipe count and a thumbnail loaded through Glide. The hosting sectioned adapter asks
 * getContentItemsTotal for the row count, creates holders through the two view-holder factories
 * and calls the bind methods. A tap on any row is forwarded to the RecipeClickListener with that
 * row's position.
 */
package com.ixnotec.goodfood.cakerecipes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixnotec.goodfood.cakerecipes.R;
import com.ixnotec.goodfood.cakerecipes.custom.HomeImageView;
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener;
import com.ixnotec.goodfood.cakerecipes.custom.RecipeViewHolder;
import com.ixnotec.goodfood.cakerecipes.model.Category;
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper;

public final class CategoryAdapter extends Section {
    private final Activity activity;
    private final RecipeClickListener listener;
    private final RequestOptions imageOptions;
    private final Category category;

    public CategoryAdapter(Activity mActivity,  Category category, RecipeClickListener listener) {
        // Only an item layout and a header layout are given, so this section has no footer row.
        super(new SectionParameters.Builder(R.layout.row_category)
                .headerResourceId(R.layout.row_category_header)
                .build());
        this.activity = mActivity;
        this.category = category;
        this.listener = listener;
        // The same no-image drawable serves as the placeholder while a download runs and as the
        // fallback when it fails; the image cascade below also loads it directly when an entry has
        // no image name.
        imageOptions = new RequestOptions().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image);
    }

    @Override
    public int getContentItemsTotal() {
        Integer itemCount;
        if ((category != null) && (category.getList() != null)) {
            itemCount = category.getList().size();
        }else {
            itemCount = null;
        }

        // a missing category or recipe list fails here
        return itemCount.intValue();
    }

    /**
     * Header and item rows share RecipeViewHolder, built straight from the inflated view.
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TextView headerView;
        View itemView = holder.itemView;
        if (itemView != null) {
            headerView = itemView.findViewById(R.id.tvHeader);
            if (headerView != null) {
                String type;
                if (category != null && category.getType() != null) {
                    type = category.getType();
                }else {
                    type = null;
                }
                headerView.setText(type);
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each field below is read again from category.getList().get(position) rather than from
        // object, so every read repeats the same null checks on the category and its list.
        Object object = null;
        if ((category != null) && (category.getList() != null)) {
            object = category.getList().get(position);
        }
        if (object != null) {
            View itemView = holder.itemView;
            TextView textView = itemView.findViewById(R.id.tvName);
            String name = null;
            if((category != null)&&(category.getList() != null)){
                name = category.getList().get(position).getName();
            }
            if (name == null) name = "";
            textView.setText(name);
            textView = itemView.findViewById(R.id.tvCount);

            String count;
            if ((category != null) && (category.getList() != null)) {
                count = category.getList().get(position).getCount();
            }else count = null;

            // The count is appended as text, so an entry whose count is "12" shows "12 recipes".
            textView.setText(count + " recipes");
            String imageName;
            if ((category != null) && (category.getList() != null)) {
                imageName = category.getList().get(position).getImage();
            }else {
                imageName = null;
            }
            RequestBuilder<Drawable> request;
            if (imageName == null || imageName.length() == 0) {
                request = Glide.with(this.activity).applyDefaultRequestOptions(this.imageOptions).load(Integer.valueOf(R.drawable.ic_no_image));
            } else {
                if (imageName.startsWith("http")) {
                    request = Glide.with(this.activity).applyDefaultRequestOptions(this.imageOptions).load("" + ( (category != null) && (category.getList() != null) ? category.getList().get(position).getImage() : null));
                } else {
                    if (imageName.contains("www.")) {
                        // Prepending only "https:" completes a value that already begins with "//"
                        // before the host name.
                        request = Glide.with(this.activity).applyDefaultRequestOptions(this.imageOptions).load("https:" + ( (category != null) && (category.getList() != null) ? category.getList().get(position).getImage() : null));
                    } else {
                        // relative image paths are resolved against the stored source address
                        request = Glide.with(this.activity).applyDefaultRequestOptions(this.imageOptions).load(SharedPrefsHelper.INSTANCE.getString(activity, SharedPrefsHelper.INSTANCE.getSourceKey()) + ( (category != null) && (category.getList() != null) ? category.getList().get(position).getImage() : null));
                    }
                }
            }
            // Glide binds the request to the HomeImageView, replacing any load left over from the
            // row's earlier use when the view is recycled.
            request.into((HomeImageView) itemView.findViewById(R.id.imvCategory));
        }
        // The listener is attached on every bind, even when the entry is null, and reports the
        // position given to this bind call; rebinding a recycled row replaces the earlier
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                listener.onRecipeClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecipeViewHolder(view);
    }

    public final RecipeClickListener getListener() {
        return this.listener;
    }
}
