/*
 * Connects the HSK exam result layout to typed, final view references. Both inflate overloads
 * create the tree from R.layout.activity_result_hsk_exam and hand its root to bind. bind resolves
 * each required child by ID before the private constructor stores them. Either every member is set
 * or a NullPointerException names the first missing ID; there is no partially built instance and
 * no state beyond these references.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.hsk_view.HSKPreviewView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ActivityResultHskExamBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a layout helper that ConstraintLayout uses for positioning; it is still looked
   * up like the other views, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final HSKPreviewView hskPreview;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgLevel;

  @NonNull
  public final LinearLayout lnAnalytics;

  @NonNull
  public final LinearLayout lnDetailAnalytics;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final CircularProgressBar pgExam;

  @NonNull
  public final TextView tvExamDescription;

  @NonNull
  public final TextView tvExplainAll;

  @NonNull
  public final TextView tvExplainWrong;

  @NonNull
  public final TextView tvMarkResult;

  @NonNull
  public final TextView tvRedo;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Private so that only bind, which has already found every argument, can create an instance.
   */
  private ActivityResultHskExamBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline15, @NonNull HSKPreviewView hskPreview,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView imgLevel,
      @NonNull LinearLayout lnAnalytics, @NonNull LinearLayout lnDetailAnalytics,
      @NonNull NestedScrollView nestedScrollView, @NonNull CircularProgressBar pgExam,
      @NonNull TextView tvExamDescription, @NonNull TextView tvExplainAll,
      @NonNull TextView tvExplainWrong, @NonNull TextView tvMarkResult, @NonNull TextView tvRedo,
      @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.guideline15 = guideline15;
    this.hskPreview = hskPreview;
    this.imgBack = imgBack;
    this.imgLevel = imgLevel;
    this.lnAnalytics = lnAnalytics;
    this.lnDetailAnalytics = lnDetailAnalytics;
    this.nestedScrollView = nestedScrollView;
    this.pgExam = pgExam;
    this.tvExamDescription = tvExamDescription;
    this.tvExplainAll = tvExplainAll;
    this.tvExplainWrong = tvExplainWrong;
    this.tvMarkResult = tvMarkResult;
    this.tvRedo = tvRedo;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root gets no container-derived layout parameters and is left unattached.
   */
  @NonNull
  public static ActivityResultHskExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; a given parent only supplies layout parameters, and addView
   * attaches afterwards when asked. parent must be non-null if attachToParent is true, since
   * addView is called on it directly, and the binding is built only after attaching.
   */
  @NonNull
  public static ActivityResultHskExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_hsk_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in field order inside a labeled block, writing each ID into id before its
   * lookup and breaking out on the first null. Example: if hskPreview and tvRedo are both missing,
   * id still holds R.id.hskPreview when the block exits, so only that name reaches the message.
   */
  @NonNull
  public static ActivityResultHskExamBinding bind(@NonNull View rootView) {
    int id;
    // Only the success path returns from within the block; falling out of it always means a lookup
    // failed.
    missingId: {
      id = R.id.guideline15;
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.hskPreview;
      HSKPreviewView hskPreview = ViewBindings.findChildViewById(rootView, id);
      if (hskPreview == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgLevel;
      AppCompatImageView imgLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgLevel == null) {
        break missingId;
      }

      id = R.id.lnAnalytics;
      LinearLayout lnAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (lnAnalytics == null) {
        break missingId;
      }

      id = R.id.lnDetailAnalytics;
      LinearLayout lnDetailAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (lnDetailAnalytics == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The result is typed by the variable, so a view with this ID that is not a
      // CircularProgressBar would raise ClassCastException here rather than count as missing.
      id = R.id.pgExam;
      CircularProgressBar pgExam = ViewBindings.findChildViewById(rootView, id);
      if (pgExam == null) {
        break missingId;
      }

      id = R.id.tvExamDescription;
      TextView tvExamDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvExamDescription == null) {
        break missingId;
      }

      id = R.id.tvExplainAll;
      TextView tvExplainAll = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainAll == null) {
        break missingId;
      }

      id = R.id.tvExplainWrong;
      TextView tvExplainWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvExplainWrong == null) {
        break missingId;
      }

      id = R.id.tvMarkResult;
      TextView tvMarkResult = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkResult == null) {
        break missingId;
      }

      id = R.id.tvRedo;
      TextView tvRedo = ViewBindings.findChildViewById(rootView, id);
      if (tvRedo == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root must itself be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new ActivityResultHskExamBinding((ConstraintLayout) rootView, guideline15, hskPreview,
          imgBack, imgLevel, lnAnalytics, lnDetailAnalytics, nestedScrollView, pgExam,
          tvExamDescription, tvExplainAll, tvExplainWrong, tvMarkResult, tvRedo, tvToolbar);
    }
    // Resolves id to a name such as "com.belmevex.zendevo:id/tvRedo" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, so a returned binding never has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
