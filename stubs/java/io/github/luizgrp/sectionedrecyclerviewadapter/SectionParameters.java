/*
 * Stand-in for the sectioned RecyclerView adapter library, which no registry here serves: only
 * the members this app calls, written for it.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * The layouts of a section: its items', and its header's and footer's when it has them.
 */
public final class SectionParameters {
  final int itemResourceId;
  final Integer headerResourceId;
  final Integer footerResourceId;

  private SectionParameters(Builder builder) {
    itemResourceId = builder.itemResourceId;
    headerResourceId = builder.headerResourceId;
    footerResourceId = builder.footerResourceId;
  }

  public static final class Builder {
    private final int itemResourceId;
    private Integer headerResourceId;
    private Integer footerResourceId;

    public Builder(int itemResourceId) {
      this.itemResourceId = itemResourceId;
    }

    public Builder headerResourceId(int headerResourceId) {
      this.headerResourceId = headerResourceId;
      return this;
    }

    public Builder footerResourceId(int footerResourceId) {
      this.footerResourceId = footerResourceId;
      return this;
    }

    public SectionParameters build() {
      return new SectionParameters(this);
    }
  }
}
