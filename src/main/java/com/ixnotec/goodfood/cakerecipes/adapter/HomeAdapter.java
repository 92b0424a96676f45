/*
 * Shows a flat list of recipes, one row_home row per recipe with its name and a Glide-loaded
 * image, and reports row taps to a RecipeClickListener by position. It uses a single view type, so
 * every row is inflated from the same layout and bound by onBindViewHolder. The image address is
 * picked with the same rules as the category rows.
 */
package com.ixnotec.goodfood.cakerecipes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixnotec.goodfood.cakerecipes.R;
import com.ixnotec.goodfood.cakerecipes.custom.HomeImageView2;
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener;
import com.ixnotec.goodfood.cakerecipes.custom.RecipeViewHolder;
import com.ixnotec.goodfood.cakerecipes.model.Recipe;
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper;

import java.util.List;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<Recipe> recipes;
    private final RecipeClickListener listener;
    private final RequestOptions imageOptions;

    public HomeAdapter(Activity mActivity, List<Recipe> recipes, RecipeClickListener listener) {
        super();
        this.activity = mActivity;
        this.recipes = recipes;
        this.listener = listener;
        // The no-image drawable doubles as placeholder and error image for every load.
        imageOptions = new RequestOptions().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return this.recipes == null ? 0 : this.recipes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // using the parent's layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home, parent, false);

        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Recipe recipe = recipes != null? recipes.get(position):null;

        if(recipe != null){

            TextView nameView = holder.itemView.findViewById(R.id.tvName);
            String title = recipe.getName();
            if(title == null) {
                title = "";
            }
            nameView.setText(title);


            String image_name = recipe.getImage();

            RequestBuilder<Drawable> imageRequest;

            if(image_name == null || image_name.length() == 0){
                imageRequest = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load(Integer.valueOf(R.drawable.ic_no_image));
            }else if(image_name.startsWith("http")){
                imageRequest = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load("" + recipes.get(position).getImage());
            }else if(image_name.contains("www.")){
                imageRequest = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load("https:" + recipes.get(position).getImage());
            }else{
                // relative image paths are resolved against the stored source address
                imageRequest = Glide.with(activity).applyDefaultRequestOptions(imageOptions).load(SharedPrefsHelper.INSTANCE.getString(activity, SharedPrefsHelper.INSTANCE.getSourceKey()) + recipes.get(position).getImage());
            }

            View itemView = holder.itemView;

            imageRequest.into((HomeImageView2) itemView.findViewById(R.id.imvRecipe));
        }

        // The tap reports the position captured when the row was bound, and the listener is set
        // even when the recipe entry is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                listener.onRecipeClick(position);
            }
        });
    }

    public final RecipeClickListener getListener() {
        return this.listener;
    }
}
