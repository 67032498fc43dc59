/*
 * Gives typed access to the search_category layout: a back button, a SearchView, and two included
 * layouts wrapped in their own bindings. bind looks up ib_back, search_view, tab_pager and
 * ads_container in that order. For each included layout it finds the included root by id and
 * passes it to that layout's bind, so the nested binding is built from the same tree. The inflate
 * methods create the tree from R.layout.search_category and then call bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for search_category: the notebook search (back, the search box, a tab per notebook kind with its list, the banner's container).
 */
public final class SearchCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final SearchView searchView;

  /**
   * Nested binding for the included tab pager, built by ViewTabPagerForumBinding.bind from the
   * view found under tab_pager.
   */
  @NonNull
  public final ViewTabPagerForumBinding tabPager;

  @NonNull
  public final LayoutAdsBannerBinding adsContainer;

  private SearchCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibBack, @NonNull SearchView searchView, @NonNull ViewTabPagerForumBinding tabPager, @NonNull LayoutAdsBannerBinding adsContainer) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.searchView = searchView;
    this.tabPager = tabPager;
    this.adsContainer = adsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_pager;
      View tabPager_ = ViewBindings.findChildViewById(rootView, id);
      if (tabPager_ == null) {
        break missingId;
      }
      // The include's id is looked up first, and the view it names then becomes the root of the
      // nested binding; the null check above covers only finding that view.
      ViewTabPagerForumBinding tabPager = ViewTabPagerForumBinding.bind(tabPager_);

      id = R.id.ads_container;
      View adsContainer_ = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer_ == null) {
        break missingId;
      }
      // Works as for tab_pager: ads_container names the included root that is handed to
      // LayoutAdsBannerBinding.
      LayoutAdsBannerBinding adsContainer = LayoutAdsBannerBinding.bind(adsContainer_);

      return new SearchCategoryBinding((LinearLayout) rootView, ibBack, searchView, tabPager, adsContainer);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
