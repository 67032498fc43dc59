/*
 * Binds the item_feature_premium layout, whose root is a ConstraintLayout, to fifteen final
 * fields: two Guideline views and thirteen TextViews. Control runs from either inflate overload
 * into bind, or straight into bind for a tree inflated elsewhere. bind requires all fifteen ids,
 * including both guidelines, before the private constructor stores them. Nothing else is kept, so
 * the fields stay pointed at the one tree, and getRoot returns its top view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemFeaturePremiumBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts to it. A layout with a different root type makes
   * bind throw ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are looked up like any other view and are required, so a layout without guideline10
   * or guideline11 cannot be bound at all.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final TextView tvAds;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final TextView tvHandWriteOffline;

  @NonNull
  public final TextView tvHandWritePractice;

  @NonNull
  public final TextView tvLearningStatistic;

  @NonNull
  public final TextView tvLockScreen;

  @NonNull
  public final TextView tvPremium3;

  @NonNull
  public final TextView tvPremium4;

  @NonNull
  public final TextView tvSyncNote;

  @NonNull
  public final TextView tvTitleTab1;

  @NonNull
  public final TextView tvTitleTab2;

  @NonNull
  public final TextView tvTitleTab3;

  @NonNull
  public final TextView tvTranslateImageOffline;

  /**
   * Private, so the only way in is bind, which has already checked that each argument is non-null.
   */
  private ItemFeaturePremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline10, @NonNull Guideline guideline11, @NonNull TextView tvAds,
      @NonNull TextView tvConversation, @NonNull TextView tvHandWriteOffline,
      @NonNull TextView tvHandWritePractice, @NonNull TextView tvLearningStatistic,
      @NonNull TextView tvLockScreen, @NonNull TextView tvPremium3, @NonNull TextView tvPremium4,
      @NonNull TextView tvSyncNote, @NonNull TextView tvTitleTab1, @NonNull TextView tvTitleTab2,
      @NonNull TextView tvTitleTab3, @NonNull TextView tvTranslateImageOffline) {
    this.rootView = rootView;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.tvAds = tvAds;
    this.tvConversation = tvConversation;
    this.tvHandWriteOffline = tvHandWriteOffline;
    this.tvHandWritePractice = tvHandWritePractice;
    this.tvLearningStatistic = tvLearningStatistic;
    this.tvLockScreen = tvLockScreen;
    this.tvPremium3 = tvPremium3;
    this.tvPremium4 = tvPremium4;
    this.tvSyncNote = tvSyncNote;
    this.tvTitleTab1 = tvTitleTab1;
    this.tvTitleTab2 = tvTitleTab2;
    this.tvTitleTab3 = tvTitleTab3;
    this.tvTranslateImageOffline = tvTranslateImageOffline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the caller is responsible for placing the
    // returned root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent, which
    // bind requires. The parent, when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.item_feature_premium, parent, false);
    // When this flag is true the parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds all fifteen ids under a ConstraintLayout root, not only one built
   * by inflate.
   */
  @NonNull
  public static ItemFeaturePremiumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The ids are checked in declaration order and the first miss ends the search. For example, a
    // tree with both guidelines but no tvAds reports tvAds, and a tree also missing tvSyncNote
    // still reports only tvAds.
    missingId: {
      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.tvAds;
      TextView tvAds = ViewBindings.findChildViewById(rootView, id);
      if (tvAds == null) {
        break missingId;
      }

      id = R.id.tvConversation;
      TextView tvConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.tvHandWriteOffline;
      TextView tvHandWriteOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvHandWriteOffline == null) {
        break missingId;
      }

      id = R.id.tvHandWritePractice;
      TextView tvHandWritePractice = ViewBindings.findChildViewById(rootView, id);
      if (tvHandWritePractice == null) {
        break missingId;
      }

      id = R.id.tvLearningStatistic;
      TextView tvLearningStatistic = ViewBindings.findChildViewById(rootView, id);
      if (tvLearningStatistic == null) {
        break missingId;
      }

      id = R.id.tvLockScreen;
      TextView tvLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvLockScreen == null) {
        break missingId;
      }

      id = R.id.tvPremium3;
      TextView tvPremium3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium3 == null) {
        break missingId;
      }

      id = R.id.tvPremium4;
      TextView tvPremium4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium4 == null) {
        break missingId;
      }

      id = R.id.tvSyncNote;
      TextView tvSyncNote = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncNote == null) {
        break missingId;
      }

      id = R.id.tvTitleTab1;
      TextView tvTitleTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTab1 == null) {
        break missingId;
      }

      id = R.id.tvTitleTab2;
      TextView tvTitleTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTab2 == null) {
        break missingId;
      }

      id = R.id.tvTitleTab3;
      TextView tvTitleTab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTab3 == null) {
        break missingId;
      }

      id = R.id.tvTranslateImageOffline;
      TextView tvTranslateImageOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateImageOffline == null) {
        break missingId;
      }

      // Reached only if no lookup broke out, so all fifteen views passed to the constructor are
      // non-null.
      return new ItemFeaturePremiumBinding((ConstraintLayout) rootView, guideline10, guideline11,
          tvAds, tvConversation, tvHandWriteOffline, tvHandWritePractice, tvLearningStatistic,
          tvLockScreen, tvPremium3, tvPremium4, tvSyncNote, tvTitleTab1, tvTitleTab2, tvTitleTab3,
          tvTranslateImageOffline);
    }
    // id still holds the id that failed, and getResourceName renders it in package:type/entry
    // form. The message therefore ends with something like id/tvAds rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
