/*
 * Wraps the notebook list layout's view tree in typed fields. The inflate overloads build the tree
 * and pass it to bind, which looks up each required child by id in a fixed order, wraps the
 * placeholder and ad banner subtrees in their own bindings, and only then casts the root to
 * LinearLayout. A binding is either complete or not created at all: the first missing id ends bind
 * with an exception, so a caller never holds a partly filled instance.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.notebook.ViewSelectOrSyncDateNotebook;
import com.belmevex.zendevo.view.notebook.ViewUpdateNotebook;
import eightbitlab.com.blurview.BlurView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for activity_category: the notebook list (a blurred title bar with back, search and sort, the select/sync bar, the list with its placeholder, the create/rename/delete bar and the banner's container).
 */
public final class ActivityCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final ViewSelectOrSyncDateNotebook selectOrSyncDateView;

  @NonNull
  public final RecyclerView rvCategory;

  /**
   * A nested binding over the placeholder subtree rather than a single view, so its children are
   * reached as placeholder's own fields.
   */
  @NonNull
  public final LayoutPlaceholderCategoryBinding placeholder;

  @NonNull
  public final ViewUpdateNotebook updateView;

  /**
   * Also a nested binding, built by LayoutAdsBannerBinding.bind from the container view found
   * under layout_ads.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  private ActivityCategoryBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull ImageView btnBack, @NonNull CustomTextView tvTitle, @NonNull ImageView btnSearch, @NonNull ImageView btnFilter, @NonNull ViewSelectOrSyncDateNotebook selectOrSyncDateView, @NonNull RecyclerView rvCategory, @NonNull LayoutPlaceholderCategoryBinding placeholder, @NonNull ViewUpdateNotebook updateView, @NonNull LayoutAdsBannerBinding layoutAds) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnSearch = btnSearch;
    this.btnFilter = btnFilter;
    this.selectOrSyncDateView = selectOrSyncDateView;
    this.rvCategory = rvCategory;
    this.placeholder = placeholder;
    this.updateView = updateView;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Attaching is done by
    // hand below, so one path serves both the attached and detached cases.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before the lookup, so after any break id names exactly the
    // view that was missing. For example, if btn_search is absent, the checks for blur_view,
    // btn_back and tv_title pass, id is left as R.id.btn_search, and no later lookup runs.
    missingId: {
      id = R.id.blur_view;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      ImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.select_or_sync_date_view;
      ViewSelectOrSyncDateNotebook selectOrSyncDateView = ViewBindings.findChildViewById(rootView, id);
      if (selectOrSyncDateView == null) {
        break missingId;
      }

      id = R.id.rv_category;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder_ = ViewBindings.findChildViewById(rootView, id);
      if (placeholder_ == null) {
        break missingId;
      }
      // The placeholder is wrapped as soon as it is found, so any exception from
      // LayoutPlaceholderCategoryBinding.bind surfaces before update_view and layout_ads are
      // looked up.
      LayoutPlaceholderCategoryBinding placeholder = LayoutPlaceholderCategoryBinding.bind(placeholder_);

      id = R.id.update_view;
      ViewUpdateNotebook updateView = ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      id = R.id.layout_ads;
      View layoutAds_ = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds_ == null) {
        break missingId;
      }
      LayoutAdsBannerBinding layoutAds = LayoutAdsBannerBinding.bind(layoutAds_);

      // The root is cast to LinearLayout only after every view was found, so a wrong root type
      // shows up as ClassCastException rather than as a missing-id error.
      return new ActivityCategoryBinding((LinearLayout) rootView, blurView, btnBack, tvTitle, btnSearch, btnFilter, selectOrSyncDateView, rvCategory, placeholder, updateView, layoutAds);
    }
    // This is reached only through a break. getResourceName turns the numeric id left in id into
    // its full resource name, which the exception text carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
