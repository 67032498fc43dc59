/*
 * Binds the activity_do_exam layout, a ConstraintLayout root, to thirteen typed child fields. bind
 * looks each id up in declaration order and leaves the labelled block at the first view it cannot
 * find, throwing with that id's resource name. Only when every view is found does bind call the
 * private constructor. The inflate overloads create the tree from the layout and hand its root to
 * bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.HeightWrappingViewPager;

public final class ActivityDoExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here the ad slot is a plain LinearLayout found by id, not a nested binding, so its children
   * are not reached through this class.
   */
  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final ConstraintLayout constrainToolbar;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintTimer;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgBgTime;

  @NonNull
  public final AppCompatImageView imgReport;

  @NonNull
  public final AppCompatImageView imgReview;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final TextView tvLabelQuestion;

  @NonNull
  public final TextView tvPositionQuestion;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final HeightWrappingViewPager vpQuestion;

  /**
   * Private and called only from bind after every lookup has succeeded. The arguments are
   * positional and several share a type, so their order must match the fields.
   */
  private ActivityDoExamBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull ConstraintLayout constrainToolbar, @NonNull ConstraintLayout constraintContent,
      @NonNull ConstraintLayout constraintTimer, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgBgTime, @NonNull AppCompatImageView imgReport,
      @NonNull AppCompatImageView imgReview, @NonNull LinearLayout lnToolbar,
      @NonNull TextView tvLabelQuestion, @NonNull TextView tvPositionQuestion,
      @NonNull TextView tvTime, @NonNull HeightWrappingViewPager vpQuestion) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.constrainToolbar = constrainToolbar;
    this.constraintContent = constraintContent;
    this.constraintTimer = constraintTimer;
    this.imgBack = imgBack;
    this.imgBgTime = imgBgTime;
    this.imgReport = imgReport;
    this.imgReview = imgReview;
    this.lnToolbar = lnToolbar;
    this.tvLabelQuestion = tvLabelQuestion;
    this.tvPositionQuestion = tvPositionQuestion;
    this.tvTime = tvTime;
    this.vpQuestion = vpQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoExamBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the result is detached and the layout root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_do_exam, parent, false);
    // attachToParent true needs a non-null parent. The root is added by hand so the inflater
    // returns the root itself instead of the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoExamBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every failed lookup breaks here with id holding that view's id. The block is left normally
    // only through the return.
    missingId: {
      id = R.id.adsView;
      // The generic lookup casts at this assignment, so a view with this id but another type
      // throws ClassCastException rather than counting as missing.
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.constrainToolbar;
      ConstraintLayout constrainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constrainToolbar == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraintTimer;
      ConstraintLayout constraintTimer = ViewBindings.findChildViewById(rootView, id);
      if (constraintTimer == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgBgTime;
      AppCompatImageView imgBgTime = ViewBindings.findChildViewById(rootView, id);
      if (imgBgTime == null) {
        break missingId;
      }

      id = R.id.imgReport;
      AppCompatImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.imgReview;
      AppCompatImageView imgReview = ViewBindings.findChildViewById(rootView, id);
      if (imgReview == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.tvLabelQuestion;
      TextView tvLabelQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelQuestion == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so with both tvPositionQuestion and tvTime absent the
      // message names tvPositionQuestion.
      id = R.id.tvPositionQuestion;
      TextView tvPositionQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionQuestion == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vpQuestion;
      HeightWrappingViewPager vpQuestion = ViewBindings.findChildViewById(rootView, id);
      if (vpQuestion == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, after all
      // thirteen children were found.
      return new ActivityDoExamBinding((ConstraintLayout) rootView, adsView, constrainToolbar,
          constraintContent, constraintTimer, imgBack, imgBgTime, imgReport, imgReview, lnToolbar,
          tvLabelQuestion, tvPositionQuestion, tvTime, vpQuestion);
    }
    // Runs only after a break. The numeric id becomes its package:type/entry name, giving a
    // message of the prefix plus, for example, a name ending in id/vpQuestion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
