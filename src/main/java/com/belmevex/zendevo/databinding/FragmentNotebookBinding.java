/*
 * Inflates or wraps the notebook screen layout and returns one object with typed references to its
 * views, so callers skip repeated findViewById calls. Both inflate overloads end in bind. bind
 * checks every expected id in a fixed order and stops at the first one it cannot find, throwing an
 * exception that names it. The private constructor runs only when every lookup succeeds, so a
 * built binding never holds a null field. The root view also fills the coordinator field, and the
 * place-holder block is kept as its own nested binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.NewBaseRecyclerView;

public final class FragmentNotebookBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is the same object stored in coordinator, because
   * bind passes the root for both arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child. bind casts the root itself into this field, so changes made through it
   * apply to the root view.
   */
  @NonNull
  public final RelativeLayout coordinator;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final AppCompatImageView ivBackNotebook;

  @NonNull
  public final ConstraintLayout layoutLabel;

  @NonNull
  public final LinearLayout layoutTop;

  /**
   * A nested binding rather than a view. The place-holder's inner views are reached through this
   * object, and its root is the view found under place_holder_note.
   */
  @NonNull
  public final PlaceHolderBinding placeHolderNote;

  @NonNull
  public final NewBaseRecyclerView rvFree;

  @NonNull
  public final NewBaseRecyclerView rvOwner;

  @NonNull
  public final NewBaseRecyclerView rvPremium;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final NestedScrollView svNotebooks;

  @NonNull
  public final AppCompatImageView tvAddNotebook;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBsDesc;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final AppCompatImageView tvCloudSync;

  @NonNull
  public final AppCompatImageView tvEditNotebook;

  @NonNull
  public final CustomTextView tvPremium;

  @NonNull
  public final CustomTextView tvSeeMoreFree;

  @NonNull
  public final CustomTextView tvSeeMoreOwner;

  @NonNull
  public final CustomTextView tvSeeMorePremium;

  @NonNull
  public final CustomTextView tvTitleFree;

  @NonNull
  public final CustomTextView tvTitleOwner;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor only stores them.
   */
  private FragmentNotebookBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout coordinator, @NonNull AppCompatImageView imgSearch,
      @NonNull AppCompatImageView ivBackNotebook, @NonNull ConstraintLayout layoutLabel,
      @NonNull LinearLayout layoutTop, @NonNull PlaceHolderBinding placeHolderNote,
      @NonNull NewBaseRecyclerView rvFree, @NonNull NewBaseRecyclerView rvOwner,
      @NonNull NewBaseRecyclerView rvPremium, @NonNull SearchView searchView,
      @NonNull NestedScrollView svNotebooks, @NonNull AppCompatImageView tvAddNotebook,
      @NonNull TextView tvBadge, @NonNull TextView tvBsDesc, @NonNull TextView tvBsLabel,
      @NonNull AppCompatImageView tvCloudSync, @NonNull AppCompatImageView tvEditNotebook,
      @NonNull CustomTextView tvPremium, @NonNull CustomTextView tvSeeMoreFree,
      @NonNull CustomTextView tvSeeMoreOwner, @NonNull CustomTextView tvSeeMorePremium,
      @NonNull CustomTextView tvTitleFree, @NonNull CustomTextView tvTitleOwner) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.imgSearch = imgSearch;
    this.ivBackNotebook = ivBackNotebook;
    this.layoutLabel = layoutLabel;
    this.layoutTop = layoutTop;
    this.placeHolderNote = placeHolderNote;
    this.rvFree = rvFree;
    this.rvOwner = rvOwner;
    this.rvPremium = rvPremium;
    this.searchView = searchView;
    this.svNotebooks = svNotebooks;
    this.tvAddNotebook = tvAddNotebook;
    this.tvBadge = tvBadge;
    this.tvBsDesc = tvBsDesc;
    this.tvBsLabel = tvBsLabel;
    this.tvCloudSync = tvCloudSync;
    this.tvEditNotebook = tvEditNotebook;
    this.tvPremium = tvPremium;
    this.tvSeeMoreFree = tvSeeMoreFree;
    this.tvSeeMoreOwner = tvSeeMoreOwner;
    this.tvSeeMorePremium = tvSeeMorePremium;
    this.tvTitleFree = tvTitleFree;
    this.tvTitleOwner = tvTitleOwner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, giving a detached tree. With no parent, the inflater
   * has nothing to build layout params from, so the root's own layout attributes are not applied
   * here.
   */
  @NonNull
  public static FragmentNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced to add the root.
   */
  @NonNull
  public static FragmentNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it. attachToRoot
    // stays false so attaching happens in one place below, and the returned view is the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so freshly inflated trees and trees handed to bind go through the
    // same checks.
    return bind(root);
  }

  /**
   * Wraps a tree that is already inflated. The root must be a RelativeLayout, or the first
   * statement's cast throws ClassCastException before any lookup runs.
   */
  @NonNull
  public static FragmentNotebookBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The labelled block works as an early exit. Any failed lookup breaks out with id still
    // holding the missing resource, and only a full pass reaches the return inside.
    missingId: {
      // Taken by cast rather than by lookup, so it cannot be missing; it fails only if the root is
      // of another type.
      RelativeLayout coordinator = (RelativeLayout) rootView;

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

      id = R.id.layout_label;
      ConstraintLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.place_holder_note;
      View placeHolderNote = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderNote == null) {
        break missingId;
      }
      // Called only after the null check, so PlaceHolderBinding.bind never receives null. Whatever
      // it requires of the place-holder's children is checked there, not here.
      PlaceHolderBinding binding_placeHolderNote = PlaceHolderBinding.bind(placeHolderNote);

      id = R.id.rvFree;
      NewBaseRecyclerView rvFree = ViewBindings.findChildViewById(rootView, id);
      if (rvFree == null) {
        break missingId;
      }

      id = R.id.rvOwner;
      NewBaseRecyclerView rvOwner = ViewBindings.findChildViewById(rootView, id);
      if (rvOwner == null) {
        break missingId;
      }

      id = R.id.rvPremium;
      NewBaseRecyclerView rvPremium = ViewBindings.findChildViewById(rootView, id);
      if (rvPremium == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sv_notebooks;
      NestedScrollView svNotebooks = ViewBindings.findChildViewById(rootView, id);
      if (svNotebooks == null) {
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

      id = R.id.tv_cloud_sync;
      AppCompatImageView tvCloudSync = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSync == null) {
        break missingId;
      }

      id = R.id.tv_edit_notebook;
      AppCompatImageView tvEditNotebook = ViewBindings.findChildViewById(rootView, id);
      if (tvEditNotebook == null) {
        break missingId;
      }

      id = R.id.tvPremium;
      CustomTextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tvSeeMoreFree;
      CustomTextView tvSeeMoreFree = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMoreFree == null) {
        break missingId;
      }

      id = R.id.tvSeeMoreOwner;
      CustomTextView tvSeeMoreOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMoreOwner == null) {
        break missingId;
      }

      id = R.id.tvSeeMorePremium;
      CustomTextView tvSeeMorePremium = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMorePremium == null) {
        break missingId;
      }

      id = R.id.tvTitleFree;
      CustomTextView tvTitleFree = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFree == null) {
        break missingId;
      }

      id = R.id.tvTitleOwner;
      CustomTextView tvTitleOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOwner == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed. The root is passed twice, once as rootView and
      // once as coordinator.
      return new FragmentNotebookBinding((RelativeLayout) rootView, coordinator, imgSearch,
          ivBackNotebook, layoutLabel, layoutTop, binding_placeHolderNote, rvFree, rvOwner,
          rvPremium, searchView, svNotebooks, tvAddNotebook, tvBadge, tvBsDesc, tvBsLabel,
          tvCloudSync, tvEditNotebook, tvPremium, tvSeeMoreFree, tvSeeMoreOwner, tvSeeMorePremium,
          tvTitleFree, tvTitleOwner);
    }
    // Reached only through a break, so id is the first id whose lookup returned null.
    // getResourceName turns the int into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if both tvBadge and tvTitleOwner are absent, the message names tvBadge, because it
    // is checked earlier and the method stops there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
