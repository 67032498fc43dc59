/*
 * Gives typed access to the nine child views of the left conversation item layout: a plain View,
 * four image views, a LinearLayout and three CustomTextViews. inflate builds the tree without
 * attaching it during inflation, then bind finds each child by id in a fixed order. The binding is
 * constructed only when all nine are present. Otherwise the id of the first one missing is turned
 * into its resource name and thrown in a NullPointerException.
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

public final class ItemConversationLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divLeft;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final AppCompatImageView imgCopyLeft;

  @NonNull
  public final AppCompatImageView imgEditLeft;

  @NonNull
  public final AppCompatImageView imgSpeakerLeft;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final CustomTextView tvContentLeft;

  @NonNull
  public final CustomTextView tvDividerLeft;

  @NonNull
  public final CustomTextView tvMeanLeft;

  /**
   * Private, so bind's null checks are the only path to an instance and every field is non-null.
   */
  private ItemConversationLeftBinding(@NonNull ConstraintLayout rootView, @NonNull View divLeft,
      @NonNull AppCompatImageView imageView2, @NonNull AppCompatImageView imgCopyLeft,
      @NonNull AppCompatImageView imgEditLeft, @NonNull AppCompatImageView imgSpeakerLeft,
      @NonNull LinearLayout lnContent, @NonNull CustomTextView tvContentLeft,
      @NonNull CustomTextView tvDividerLeft, @NonNull CustomTextView tvMeanLeft) {
    this.rootView = rootView;
    this.divLeft = divLeft;
    this.imageView2 = imageView2;
    this.imgCopyLeft = imgCopyLeft;
    this.imgEditLeft = imgEditLeft;
    this.imgSpeakerLeft = imgSpeakerLeft;
    this.lnContent = lnContent;
    this.tvContentLeft = tvContentLeft;
    this.tvDividerLeft = tvDividerLeft;
    this.tvMeanLeft = tvMeanLeft;
  }

  /**
   * Returns the same ConstraintLayout that bind cast from rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached root with no parent LayoutParams.
   */
  @NonNull
  public static ItemConversationLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the item's root view, which bind needs.
    View root = inflater.inflate(R.layout.item_conversation_left, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding every id below; a missing id throws
   * NullPointerException and a wrong root type throws ClassCastException.
   */
  @NonNull
  public static ItemConversationLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.div_left;
      // Typed as plain View, so any view class carrying div_left satisfies this lookup.
      View divLeft = ViewBindings.findChildViewById(rootView, id);
      if (divLeft == null) {
        break missingId;
      }

      id = R.id.imageView2;
      // The ids imageView2 and lnContent are also looked up by ItemConversationRightBinding,
      // because R.id entries are shared across every layout of the app.
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imgCopyLeft;
      AppCompatImageView imgCopyLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgCopyLeft == null) {
        break missingId;
      }

      id = R.id.imgEditLeft;
      AppCompatImageView imgEditLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgEditLeft == null) {
        break missingId;
      }

      id = R.id.imgSpeakerLeft;
      AppCompatImageView imgSpeakerLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeakerLeft == null) {
        break missingId;
      }

      id = R.id.lnContent;
      LinearLayout lnContent = ViewBindings.findChildViewById(rootView, id);
      if (lnContent == null) {
        break missingId;
      }

      id = R.id.tvContentLeft;
      CustomTextView tvContentLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvContentLeft == null) {
        break missingId;
      }

      id = R.id.tvDividerLeft;
      CustomTextView tvDividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvDividerLeft == null) {
        break missingId;
      }

      id = R.id.tvMeanLeft;
      CustomTextView tvMeanLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanLeft == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded, in the same order as the constructor's
      // parameters.
      return new ItemConversationLeftBinding((ConstraintLayout) rootView, divLeft, imageView2,
          imgCopyLeft, imgEditLeft, imgSpeakerLeft, lnContent, tvContentLeft, tvDividerLeft,
          tvMeanLeft);
    }
    // Uses id as left by the last assignment before the break, which is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
