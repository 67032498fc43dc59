/*
 * Mirrors the left conversation binding for the right-hand layout, exposing nine child views as
 * final fields: a plain View, four image views, a LinearLayout and three CustomTextViews. The
 * inflate overloads create the tree and pass its root to bind. bind resolves each id in turn and
 * stops at the first one not found. A complete set yields an immutable binding; an incomplete one
 * yields a NullPointerException naming the missing entry.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemConversationRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divRight;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imgCopyRight;

  @NonNull
  public final AppCompatImageView imgEditRight;

  @NonNull
  public final AppCompatImageView imgSpeakerRight;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final CustomTextView tvContentRight;

  @NonNull
  public final CustomTextView tvDividerRight;

  @NonNull
  public final CustomTextView tvMeanRight;

  /**
   * Takes the views already checked by bind; nothing else creates instances, so no field is null.
   */
  private ItemConversationRightBinding(@NonNull ConstraintLayout rootView, @NonNull View divRight,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imgCopyRight,
      @NonNull AppCompatImageView imgEditRight, @NonNull AppCompatImageView imgSpeakerRight,
      @NonNull LinearLayout lnContent, @NonNull CustomTextView tvContentRight,
      @NonNull CustomTextView tvDividerRight, @NonNull CustomTextView tvMeanRight) {
    this.rootView = rootView;
    this.divRight = divRight;
    this.imageView2 = imageView2;
    this.imgCopyRight = imgCopyRight;
    this.imgEditRight = imgEditRight;
    this.imgSpeakerRight = imgSpeakerRight;
    this.lnContent = lnContent;
    this.tvContentRight = tvContentRight;
    this.tvDividerRight = tvDividerRight;
    this.tvMeanRight = tvMeanRight;
  }

  /**
   * The root is exposed only here, typed as ConstraintLayout rather than View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, leaving the caller to add the returned root.
   */
  @NonNull
  public static ItemConversationRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root even when parent is given; parent
    // then only provides LayoutParams.
    View root = inflater.inflate(R.layout.item_conversation_right, parent, false);
    // Adding the root here requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root. The checks run in declaration order, so if several views are
   * missing, only the first one is reported.
   */
  @NonNull
  public static ItemConversationRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.div_right;
      // The id here is div_right, whose snake-case name is what an error for this view shows.
      View divRight = ViewBindings.findChildViewById(rootView, id);
      if (divRight == null) {
        break missingId;
      }

      id = R.id.imageView2;
      // Shares the imageView2 and lnContent ids with the left layout, since R.id entries are
      // app-wide; each binding searches only its own rootView.
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imgCopyRight;
      AppCompatImageView imgCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (imgCopyRight == null) {
        break missingId;
      }

      id = R.id.imgEditRight;
      AppCompatImageView imgEditRight = ViewBindings.findChildViewById(rootView, id);
      if (imgEditRight == null) {
        break missingId;
      }

      id = R.id.imgSpeakerRight;
      AppCompatImageView imgSpeakerRight = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeakerRight == null) {
        break missingId;
      }

      id = R.id.lnContent;
      LinearLayout lnContent = ViewBindings.findChildViewById(rootView, id);
      if (lnContent == null) {
        break missingId;
      }

      id = R.id.tvContentRight;
      CustomTextView tvContentRight = ViewBindings.findChildViewById(rootView, id);
      if (tvContentRight == null) {
        break missingId;
      }

      id = R.id.tvDividerRight;
      CustomTextView tvDividerRight = ViewBindings.findChildViewById(rootView, id);
      if (tvDividerRight == null) {
        break missingId;
      }

      id = R.id.tvMeanRight;
      CustomTextView tvMeanRight = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanRight == null) {
        break missingId;
      }

      // Reached only with all nine views non-null; the cast of rootView is the one check left.
      return new ItemConversationRightBinding((ConstraintLayout) rootView, divRight, imageView2,
          imgCopyRight, imgEditRight, imgSpeakerRight, lnContent, tvContentRight, tvDividerRight,
          tvMeanRight);
    }
    // Example: if imgCopyRight is absent, id still holds R.id.imgCopyRight and the message ends
    // with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
