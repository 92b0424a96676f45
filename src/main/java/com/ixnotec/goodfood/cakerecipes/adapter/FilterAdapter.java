/*
 * Renders one filter category as a collapsible section. It has a header with the category title,
 * entry count and an expand/collapse icon, a row per entry with its name and a checked or
 * unchecked icon, and a footer offering show more or show less. Two flags on the Category drive
 * the layout: getExpand hides every row and the footer toggle, and getShowMore decides whether all
 * entries or only the first three are counted. Taps on the header icon, a row's check icon and the
 * footer text go to the FilterListener; this class never changes the flags itself.
 */
package com.ixnotec.goodfood.cakerecipes.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixnotec.goodfood.cakerecipes.R;
import com.ixnotec.goodfood.cakerecipes.custom.FilterListener;
import com.ixnotec.goodfood.cakerecipes.custom.RecipeViewHolder;
import com.ixnotec.goodfood.cakerecipes.model.Category;

public final class FilterAdapter extends Section {
    private final Activity activity;
    private FilterListener listener;
    private final Category category;


    public FilterAdapter(Activity mActivity, Category category, FilterListener listener) {
        // Unlike the category section, this one has header, item and footer layouts, so the
        // library binds all three kinds of row.
        super(new SectionParameters.Builder(R.layout.row_filter)
                .headerResourceId(R.layout.row_filter_header)
                .footerResourceId(R.layout.row_filter_footer)
                .build());

        this.activity = mActivity;
        this.category = category;
        this.listener = listener;

    }

    @Override
    public int getContentItemsTotal() {
        // Row count by state, for a list of seven entries: expand set gives 0, showMore unset
        // gives 3, showMore set gives 7; a missing category or list also gives 0.
        if((this.category == null)||(this.category.getList()==null)) return 0;
        if(this.category.getExpand()) return 0;
        // collapsed lists show at most the first three entries
        if(!this.category.getShowMore()) return Math.min(3, this.category.getList().size());
        return  this.category.getList().size();
    }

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

                String title = category != null ? category.getTitle() : null;
                StringBuilder builder = new StringBuilder();
                // The count text is built as "(" + size + ")" and joined to the title with no
                // space, so a title "Flavour" with five entries reads "Flavour(5)".
                String countText = '(' + builder.append((category != null) && (category.getList() != null) ? category.getList().size() : null).append(')').toString();

                headerView.setText((title + countText));
            }
        }
        boolean isExpand = (category != null ? category.getExpand() : (Boolean) null);

        RequestBuilder<Drawable> collapseRequest;
        ImageView collapseView;
        // The expanded state shows ic_cong and the other state ic_tru; both branches look up the
        // same imvCollapse view and differ only in the drawable.
        if (isExpand) {
            collapseRequest = Glide.with(activity).load(Integer.valueOf(R.drawable.ic_cong));
            View rowView = holder.itemView;
            ImageView found;
            if (rowView != null) {
                found = rowView.findViewById(R.id.imvCollapse);
            } else {
                found = null;
            }
            collapseView = found;
            collapseRequest.into(collapseView);
        } else {
            collapseRequest = Glide.with(activity).load(Integer.valueOf(R.drawable.ic_tru));
            View rowView = holder.itemView;
            ImageView found;
            if (rowView != null) {
                found = rowView.findViewById(R.id.imvCollapse);
            } else {
                found = null;
            }
            collapseView = found;
            collapseRequest.into(collapseView);
        }

        View v = holder.itemView;

        // Only the collapse icon reacts to taps in the header, and it hands the whole category to
        // onExpandClick.
        v.findViewById(R.id.imvCollapse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                if (listener != null) {
                    listener.onExpandClick(category);
                }
            }
        });
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View v = holder.itemView;

        TextView nameView = v.findViewById(R.id.tvName);

        // item first holds the list, then the entry at position, so the name is read only when
        // both exist.
        Object item = category!= null?category.getList():null;

        if(item != null) item = category.getList().get(position);

        String name = null;
        if(item != null)name = category.getList().get(position).getName();

        nameView.setText(name);

        // select comes from the entry's getSelect and picks the ic_checked or ic_uncheck drawable
        // for imvCheck.
        Boolean select = null;

        if((category != null)&&(category.getList() != null)){
            select = category.getList().get(position).getSelect();
        }

        RequestBuilder<Drawable> checkRequest;

        if (select) {
            checkRequest = Glide.with(activity).load(Integer.valueOf(R.drawable.ic_checked));
        } else {
            checkRequest = Glide.with(activity).load(Integer.valueOf(R.drawable.ic_uncheck));
        }

        ImageView imageView = v.findViewById(R.id.imvCheck);

        checkRequest.into( imageView);

        ImageView checkView = v.findViewById(R.id.imvCheck);
        // Only the check icon is clickable, not the whole row. The tap hands the entry at the
        // bound position to onRecipeCheck, or null when the category or its list is missing.
        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                if (listener != null) {
                    listener.onRecipeCheck((category!=null?(category.getList()):null)==null?null:category.getList().get(position));
                }

            }
        };
        checkView.setOnClickListener(checkListener);
    }


    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecipeViewHolder(view);
    }

    public final Category getCategory() {
        return this.category;
    }


    /**
     * With seven entries and both flags unset, the footer reads title_showmore under three rows;
     * once showMore is set it reads title_showless under all seven. The visibility test uses the
     * same flags and the same limit of three as getContentItemsTotal, so the toggle appears only
     * when rows are actually being cut.
     */
    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // the footer toggle is shown only for collapsed lists longer than three entries
        boolean showFooter = false;
        if ((category != null) && (category.getList() != null)) {
            if (category.getList().size() > 3 && !category.getExpand()) {
                showFooter = true;
            }
        }

        if (showFooter) {
            if (holder != null) {
                View rowView = holder.itemView;
                if (rowView != null) {
                    TextView showMoreView = rowView.findViewById(R.id.tvShowMore);
                    if (showMoreView != null) {
                        showMoreView.setVisibility(View.VISIBLE);
                    }
                }
            }

            int title;
            if (!category.getShowMore()) {
                title = R.string.title_showmore;
            } else {
                title = R.string.title_showless;
            }

            if (holder != null) {
                View rowView = holder.itemView;
                if (rowView != null) {
                    TextView showMoreView = rowView.findViewById(R.id.tvShowMore);
                    if (showMoreView != null) {
                        showMoreView.setText(activity.getString(title));
                    }
                }
            }
        } else if (holder != null) {
            View rowView = holder.itemView;
            if (rowView != null) {
                TextView showMoreView = rowView.findViewById(R.id.tvShowMore);
                if (showMoreView != null) {
                    // This hides the toggle for lists of three or fewer entries and for expanded
                    // categories.
                    showMoreView.setVisibility(View.GONE);
                }
            }
        }

        // The tap handler is attached whether or not the text is visible; a GONE view receives no
        // touches, so only a visible toggle reaches onShowMoreClick.
        if (holder != null) {
            View rowView = holder.itemView;
            if (rowView != null) {
                TextView showMoreView = rowView.findViewById(R.id.tvShowMore);
                if (showMoreView != null) {
                    showMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View it) {
                            if (listener != null) {
                                listener.onShowMoreClick(category);
                            }

                        }
                    });
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        // The footer, like the header and item rows, uses RecipeViewHolder.
        return new RecipeViewHolder(view);
    }

    public final FilterListener getListener() {
        return this.listener;
    }


}
