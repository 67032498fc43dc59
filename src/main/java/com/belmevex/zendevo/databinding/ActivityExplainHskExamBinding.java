/*
 * Gives typed access to the eight child views of the activity_explain_hsk_exam layout, whose root
 * is a ConstraintLayout. The inflate methods create the layout and pass its root to bind, which
 * looks up each child by ID and stops at the first one missing, throwing with that ID's name.
 * Otherwise bind builds the instance through the private constructor, so every field is non-null
 * once it exists.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.zendevo.R;

public final class ActivityExplainHskExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constrainToolbar;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgReview;

  @NonNull
  public final TextView tvLabelQuestion;

  @NonNull
  public final TextView tvPositionQuestion;

  @NonNull
  public final TextView tvToolbar;

  @NonNull
  public final ViewPager vpQuestion;

  /**
   * Private, so every instance comes from bind after each view has been found; the arguments are
   * stored exactly as passed.
   */
  private ActivityExplainHskExamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainToolbar, @NonNull ConstraintLayout constraintContent,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgReview,
      @NonNull TextView tvLabelQuestion, @NonNull TextView tvPositionQuestion,
      @NonNull TextView tvToolbar, @NonNull ViewPager vpQuestion) {
    this.rootView = rootView;
    this.constrainToolbar = constrainToolbar;
    this.constraintContent = constraintContent;
    this.imgBack = imgBack;
    this.imgReview = imgReview;
    this.tvLabelQuestion = tvLabelQuestion;
    this.tvPositionQuestion = tvPositionQuestion;
    this.tvToolbar = tvToolbar;
    this.vpQuestion = vpQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExplainHskExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExplainHskExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root for bind. A
    // non-null parent still supplies layout params, and attachToParent adds the root afterwards,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_explain_hsk_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExplainHskExamBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the return and lands on the throw below with id still
    // holding the lookup that failed. For example, if only vpQuestion is missing, the first seven
    // lookups succeed and the message names vpQuestion's ID.
    missingId: {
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

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgReview;
      AppCompatImageView imgReview = ViewBindings.findChildViewById(rootView, id);
      if (imgReview == null) {
        break missingId;
      }

      id = R.id.tvLabelQuestion;
      TextView tvLabelQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelQuestion == null) {
        break missingId;
      }

      id = R.id.tvPositionQuestion;
      TextView tvPositionQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPositionQuestion == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      id = R.id.vpQuestion;
      // The result is cast to ViewPager on assignment, so the view with this ID must be a
      // ViewPager or a subclass of it, or bind fails with a ClassCastException.
      ViewPager vpQuestion = ViewBindings.findChildViewById(rootView, id);
      if (vpQuestion == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a ConstraintLayout.
      return new ActivityExplainHskExamBinding((ConstraintLayout) rootView, constrainToolbar,
          constraintContent, imgBack, imgReview, tvLabelQuestion, tvPositionQuestion, tvToolbar,
          vpQuestion);
    }
    // Turns the numeric ID of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
