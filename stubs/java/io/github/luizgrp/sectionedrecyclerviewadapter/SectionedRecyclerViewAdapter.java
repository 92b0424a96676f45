/*
 * Stand-in for the sectioned RecyclerView adapter library, which no registry here serves: only
 * the members this app calls, written for it.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that lays its sections one after another, each as header, items, footer.
 * A row's view type is its section's index times VIEW_TYPE_QTY plus the kind of row.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int VIEW_TYPE_HEADER = 0;
  public static final int VIEW_TYPE_FOOTER = 1;
  public static final int VIEW_TYPE_ITEM_LOADED = 2;
  private static final int VIEW_TYPE_QTY = 3;

  private final List<Section> sections = new ArrayList<>();

  /**
   * Returns nothing here, while the library's addSection returns a generated tag for the section.
   */
  public void addSection(Section section) {
    sections.add(section);
  }

  public void removeAllSections() {
    sections.clear();
  }

  @Override
  public int getItemCount() {
    // Every section counts here; the library skips sections that are not visible.
    int count = 0;
    for (Section section : sections) {
      count += section.getSectionItemsTotal();
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    int start = 0;
    for (int index = 0; index < sections.size(); index++) {
      Section section = sections.get(index);
      int total = section.getSectionItemsTotal();
      if (position < start + total) {
        int offset = position - start;
        int kind = VIEW_TYPE_ITEM_LOADED;
        if (section.hasHeader() && offset == 0) {
          kind = VIEW_TYPE_HEADER;
        } else if (section.hasFooter() && offset == total - 1) {
          kind = VIEW_TYPE_FOOTER;
        }
        return index * VIEW_TYPE_QTY + kind;
      }
      start += total;
    }
    throw new IndexOutOfBoundsException("No row at position " + position);
  }

  /** The kind of row at position: VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER or VIEW_TYPE_ITEM_LOADED. */
  public int getSectionItemViewType(int position) {
    return getItemViewType(position) % VIEW_TYPE_QTY;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Section section = sections.get(viewType / VIEW_TYPE_QTY);
    int kind = viewType % VIEW_TYPE_QTY;
    int layout = kind == VIEW_TYPE_HEADER ? section.parameters.headerResourceId
        : kind == VIEW_TYPE_FOOTER ? section.parameters.footerResourceId : section.parameters.itemResourceId;
    View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    return kind == VIEW_TYPE_HEADER ? section.getHeaderViewHolder(view)
        : kind == VIEW_TYPE_FOOTER ? section.getFooterViewHolder(view) : section.getItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int start = 0;
    for (Section section : sections) {
      int total = section.getSectionItemsTotal();
      if (position < start + total) {
        int offset = position - start;
        if (section.hasHeader() && offset == 0) {
          section.onBindHeaderViewHolder(holder);
        } else if (section.hasFooter() && offset == total - 1) {
          section.onBindFooterViewHolder(holder);
        } else {
          section.onBindItemViewHolder(holder, section.hasHeader() ? offset - 1 : offset);
        }
        return;
      }
      start += total;
    }
  }
}
