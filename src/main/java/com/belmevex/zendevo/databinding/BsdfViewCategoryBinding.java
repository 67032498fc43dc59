/*
 * Wraps the bsdf_view_category layout and exposes twenty views as final fields. These are the
 * CoordinatorLayout root, exposed again as coordinator, and nineteen children found by id, among
 * them a search view, a tab layout, a notebook list, a badge and several icon views. Both inflate
 * overloads inflate the layout and pass the root to bind, which checks each child in turn and
 * builds the binding only when all are present. The first missing child aborts with a
 * NullPointerException naming its id. A tv prefix does not mean a text view: tvAddNotebook,
 * tvEditNotebook, tvFlashcard and tvSort are image views.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.NewBaseRecyclerView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances exist only through bind, so every field can be relied on as non-null.
 */
public final class BsdfViewCategoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root rather than searching for it.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final AppCompatImageView ivBackNotebook;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final ConstraintLayout layoutLabel;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final RelativeLayout placeHolder;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * Assigned from an unchecked generic lookup, so if the view at rv_notebooks is not a
   * NewBaseRecyclerView, bind fails with ClassCastException.
   */
  @NonNull
  public final NewBaseRecyclerView rvNotebooks;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Declared as an image view despite its prefix, so set image content on it, not text.
   */
  @NonNull
  public final AppCompatImageView tvAddNotebook;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBsDesc;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final AppCompatImageView tvEditNotebook;

  @NonNull
  public final AppCompatImageView tvFlashcard;

  @NonNull
  public final CustomTextView tvHolderHint;

  @NonNull
  public final CustomTextView tvPlaceHolder;

  @NonNull
  public final AppCompatImageView tvSort;

  /**
   * Private, and it only stores the root plus the twenty public references.
   */
  private BsdfViewCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull AppCompatImageView imgSearch,
      @NonNull AppCompatImageView ivBackNotebook, @NonNull AppCompatImageView ivPlaceHolder,
      @NonNull ConstraintLayout layoutLabel, @NonNull LinearLayout lnToolbar,
      @NonNull RelativeLayout placeHolder, @NonNull RelativeLayout relativeLayout2,
      @NonNull NewBaseRecyclerView rvNotebooks, @NonNull SearchView searchView,
      @NonNull TabLayout tabLayout, @NonNull AppCompatImageView tvAddNotebook,
      @NonNull TextView tvBadge, @NonNull TextView tvBsDesc, @NonNull TextView tvBsLabel,
      @NonNull AppCompatImageView tvEditNotebook, @NonNull AppCompatImageView tvFlashcard,
      @NonNull CustomTextView tvHolderHint, @NonNull CustomTextView tvPlaceHolder,
      @NonNull AppCompatImageView tvSort) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.imgSearch = imgSearch;
    this.ivBackNotebook = ivBackNotebook;
    this.ivPlaceHolder = ivPlaceHolder;
    this.layoutLabel = layoutLabel;
    this.lnToolbar = lnToolbar;
    this.placeHolder = placeHolder;
    this.relativeLayout2 = relativeLayout2;
    this.rvNotebooks = rvNotebooks;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
    this.tvAddNotebook = tvAddNotebook;
    this.tvBadge = tvBadge;
    this.tvBsDesc = tvBsDesc;
    this.tvBsLabel = tvBsLabel;
    this.tvEditNotebook = tvEditNotebook;
    this.tvFlashcard = tvFlashcard;
    this.tvHolderHint = tvHolderHint;
    this.tvPlaceHolder = tvPlaceHolder;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfViewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfViewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind gets the layout root itself, with the parent, if
    // any, only supplying layout params; with attachToParent true, the parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.bsdf_view_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfViewCategoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // On any null lookup, control leaves this block with id set to the absent view and skips the
    // constructor call.
    missingId: {
      // The root is cast before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before a missing child could be reported.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // Lookups run in a fixed order: if imgSearch and tvSort were both absent, only imgSearch
      // would be named.
      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.iv_back_notebook;
      AppCompatImageView ivBackNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivBackNotebook == null) {
        break missingId;
      }

      id = R.id.iv_place_holder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.layout_label;
      ConstraintLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      RelativeLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.rv_notebooks;
      NewBaseRecyclerView rvNotebooks = ViewBindings.findChildViewById(rootView, id);
      if (rvNotebooks == null) {
        break missingId;
      }

      // Typed as the AppCompat SearchView, so the view at this id must be that class or a
      // subclass.
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_notebook;
      AppCompatImageView tvAddNotebook = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNotebook == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_bs_desc;
      TextView tvBsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBsDesc == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.tv_edit_notebook;
      AppCompatImageView tvEditNotebook = ViewBindings.findChildViewById(rootView, id);
      if (tvEditNotebook == null) {
        break missingId;
      }

      id = R.id.tv_flashcard;
      AppCompatImageView tvFlashcard = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashcard == null) {
        break missingId;
      }

      id = R.id.tv_holder_hint;
      CustomTextView tvHolderHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderHint == null) {
        break missingId;
      }

      id = R.id.tv_place_holder;
      CustomTextView tvPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      AppCompatImageView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      // Reached only when all nineteen child lookups succeeded.
      return new BsdfViewCategoryBinding((CoordinatorLayout) rootView, coordinator, imgSearch,
          ivBackNotebook, ivPlaceHolder, layoutLabel, lnToolbar, placeHolder, relativeLayout2,
          rvNotebooks, searchView, tabLayout, tvAddNotebook, tvBadge, tvBsDesc, tvBsLabel,
          tvEditNotebook, tvFlashcard, tvHolderHint, tvPlaceHolder, tvSort);
    }
    // id holds the last id tried, which is the one that failed, and getResourceName turns it into
    // its package-qualified resource name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException to match the @NonNull fields, and it happens at bind
    // time rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
