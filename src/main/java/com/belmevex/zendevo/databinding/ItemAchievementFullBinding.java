/*
 * Binds the views of the item_achievement_full layout to typed fields, with the same field set and
 * lookup order as the item_achievement binding. inflate creates the view from the layout,
 * optionally adds it to a parent, and calls bind on the result. bind casts the root to
 * ConstraintLayout first, then finds eight children by id one after another, throwing at the first
 * absent one. The container field is the root itself rather than a looked-up child.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemAchievementFullBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivArc;

  @NonNull
  public final View ivBackground;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final ProgressBar pbArc;

  @NonNull
  public final TextView tvArcDesc;

  @NonNull
  public final TextView tvArcProgress;

  @NonNull
  public final TextView tvArcTitle;

  @NonNull
  public final TextView tvSelect;

  /**
   * Called only from bind, with rootView and container being one and the same ConstraintLayout.
   */
  private ItemAchievementFullBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivArc,
      @NonNull View ivBackground, @NonNull AppCompatImageView ivLock, @NonNull ProgressBar pbArc,
      @NonNull TextView tvArcDesc, @NonNull TextView tvArcProgress, @NonNull TextView tvArcTitle,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.container = container;
    this.ivArc = ivArc;
    this.ivBackground = ivBackground;
    this.ivLock = ivLock;
    this.pbArc = pbArc;
    this.tvArcDesc = tvArcDesc;
    this.tvArcProgress = tvArcProgress;
    this.tvArcTitle = tvArcTitle;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAchievementFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAchievementFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match the
    // parent type. addView below then attaches it when requested, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_achievement_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAchievementFullBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Cast up front: a different root type fails here with ClassCastException before any child
      // is checked. The cast value is reused as container.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.iv_arc;
      AppCompatImageView ivArc = ViewBindings.findChildViewById(rootView, id);
      if (ivArc == null) {
        break missingId;
      }

      // ivBackground is typed as View, not as an image view, so only View methods apply without a
      // cast.
      id = R.id.iv_background;
      View ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      // The id is looked up as ivLock, so a layout that spells it any other way makes bind throw
      // here.
      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.pb_arc;
      ProgressBar pbArc = ViewBindings.findChildViewById(rootView, id);
      if (pbArc == null) {
        break missingId;
      }

      id = R.id.tv_arc_desc;
      TextView tvArcDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvArcDesc == null) {
        break missingId;
      }

      id = R.id.tv_arc_progress;
      TextView tvArcProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvArcProgress == null) {
        break missingId;
      }

      id = R.id.tv_arc_title;
      TextView tvArcTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArcTitle == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // Passes the root twice, so getRoot() and container refer to the same view.
      return new ItemAchievementFullBinding((ConstraintLayout) rootView, root, ivArc, ivBackground,
          ivLock, pbArc, tvArcDesc, tvArcProgress, tvArcTitle, tvSelect);
    }
    // id holds the first failed lookup, so the message names it, for example
    // com.belmevex.zendevo:id/tv_select when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
