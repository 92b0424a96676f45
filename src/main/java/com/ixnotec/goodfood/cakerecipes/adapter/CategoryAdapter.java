package com.ixnotec.goodfood.cakerecipes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import a.a.a.a.b_2.a_2;
import a.a.a.a.d_2;
import com.a.a.g.e_2;
import com.a.a.i_2;
import com.ixnotec.goodfood.cakerecipes.AppResources.ViewIds;
import com.ixnotec.goodfood.cakerecipes.R;
import com.ixnotec.goodfood.cakerecipes.custom.HomeImageView;
import com.ixnotec.goodfood.cakerecipes.custom.RecipeClickListener;
import com.ixnotec.goodfood.cakerecipes.custom.RecipeViewHolder;
import com.ixnotec.goodfood.cakerecipes.model.Category;
import com.ixnotec.goodfood.cakerecipes.model.Recipe;
import com.ixnotec.goodfood.cakerecipes.b.SharedPrefsHelper;

/**
 * Binds one Category's recipe list. The header shows the category type, and each entry shows its
 * name, count and image. Taps are reported to the RecipeClickListener by position.
 */
public final class CategoryAdapter extends d_2 {
    private final Activity activity;
    private final RecipeClickListener listener;
    private final e_2 imageOptions;
    private final Category category;

    public CategoryAdapter(Activity mActivity,  Category category, RecipeClickListener customAdapterListener) {
        super(new a_2(R.layout.row_category)
                .a(R.layout.row_category_header)
                .a());
        this.activity = mActivity;
        this.category = category;
        this.listener = customAdapterListener;
        imageOptions = new e_2().a(R.drawable.ic_no_image).b(R.drawable.ic_no_image);
    }

    @Override
    public int a() {
        Integer c;
        if ((category != null) && (category.getList() != null)) {
            c = category.getList().size();
        }else {
            c = null;
        }

        // a missing category or recipe list fails here
        return c.intValue();
    }

    @Override
    public RecyclerView.ViewHolder a(View view) {
        return new RecipeViewHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder) {
        TextView headerView;
        View itemView = holder.itemView;
        if (itemView != null) {
            headerView = (TextView) itemView.findViewById(ViewIds.tvHeader);
            if (headerView != null) {
                String type;
                // With no category or type, the header is set to null, which a TextView shows as
                // empty text.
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
    public void a(RecyclerView.ViewHolder holder, final int position) {
        Object object = null;
        if ((category != null) && (category.getList() != null)) {
            object = category.getList().get(position);
        }
        if (object != null) {
            View itemView = holder.itemView;
            TextView textView = (TextView) itemView.findViewById(ViewIds.tvName);
            String name = null;
            if((category != null)&&(category.getList() != null)){
                name = ((Recipe)category.getList().get(position)).getName();
            }
            if (name == null) name = "";
            textView.setText((CharSequence) name);
            itemView = holder.itemView;
            textView = (TextView) itemView.findViewById(ViewIds.tvCount);

            String count;
            if ((category != null) && (category.getList() != null)) {
                count = category.getList().get(position).getCount();
            }else count = null;

            // The count is concatenated as is, so a count of "12" shows as "12 recipes".
            textView.setText((CharSequence) (count + " recipes"));
            String imageName;
            if ((category != null) && (category.getList() != null)) {
                imageName = category.getList().get(position).getImage();
            }else {
                imageName = null;
            }
            i_2<Drawable> request;
            boolean shouldShowNoImg = imageName == null || imageName.length() == 0;
            if (shouldShowNoImg) {
                request = com.a.a.c_2.a(this.activity).b(this.imageOptions).a(Integer.valueOf(R.drawable.ic_no_image));
            } else {
                boolean isHttp = imageName.startsWith("http");
                if (isHttp) {
                    request = com.a.a.c_2.a(this.activity).b(this.imageOptions).a("" + ( (category != null) && (category.getList() != null) ? category.getList().get(position).getImage() : (String) null));
                } else {
                    boolean isWww = imageName.contains("www.");

                    if (isWww) {
                        request = com.a.a.c_2.a(this.activity).b(this.imageOptions).a("https:" + ( (category != null) && (category.getList() != null) ? category.getList().get(position).getImage() : (String) null));
                    } else {
                        // relative image paths are resolved against the stored source address
                        request = com.a.a.c_2.a(this.activity).b(this.imageOptions).a(SharedPrefsHelper.INSTANCE.getString2(activity, SharedPrefsHelper.INSTANCE.getSourceKey()) + ( (category != null) && (category.getList() != null) ? category.getList().get(position).getImage() : (String) null));
                    }
                }
            }
            itemView = holder.itemView;
            request.a((HomeImageView) itemView.findViewById(ViewIds.imvCategory));
        }
        // This is attached even when the entry is null, so every row is clickable. It reports the
        // position captured at this bind.
        holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                listener.onRecipeClick(position);
            }
        }));
    }

    @Override
    public RecyclerView.ViewHolder b(View view) {
        return new RecipeViewHolder(view);
    }

    public final RecipeClickListener getListener() {
        return this.listener;
    }
}
