/*
 * Stand-in for the sectioned RecyclerView adapter library, which no registry here serves: only
 * the members this app calls, written for it.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header, its items, an optional footer.
 */
public abstract class Section {
  final SectionParameters parameters;

  public Section(SectionParameters parameters) {
    this.parameters = parameters;
  }

  public abstract int getContentItemsTotal();

  public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

  public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    throw new UnsupportedOperationException("This section has no header view holder");
  }

  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
  }

  public RecyclerView.ViewHolder getFooterViewHolder(View view) {
    throw new UnsupportedOperationException("This section has no footer view holder");
  }

  public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
  }

  boolean hasHeader() {
    return parameters.headerResourceId != null;
  }

  boolean hasFooter() {
    return parameters.footerResourceId != null;
  }

  /** Rows of the section in the list: header, items and footer. */
  int getSectionItemsTotal() {
    // Items always count in full here; in the library, a loading, failed or empty section shows
    // one state row instead.
    return getContentItemsTotal() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
  }
}
