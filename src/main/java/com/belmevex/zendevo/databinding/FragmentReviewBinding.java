/*
 * Holds typed references to the fifteen child views of the fragment_review layout, so callers
 * reach them without repeated lookups. Either inflate overload builds the layout and hands its
 * root to bind. bind finds each child by id and passes them all to the private constructor in one
 * step. The resulting object keeps every reference in final fields for its whole life, so a caller
 * inflates or binds once and then only reads fields. A layout lacking any of those ids makes bind
 * throw instead of returning a partly filled binding.
 */
package com.belmevex.zendevo.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
/**
 * Implementing ViewBinding lets code typed against that interface reach the root through getRoot
 * without knowing the concrete layout.
 */
public final class FragmentReviewBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to LinearLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.LinearLayout layoutOverview;

  @NonNull
  public final android.widget.TextView tvDueCount;

  @NonNull
  public final android.widget.TextView tvLevels;

  @NonNull
  public final android.widget.Button btnStart;

  @NonNull
  public final android.widget.LinearLayout layoutCard;

  @NonNull
  public final android.widget.TextView tvProgress;

  @NonNull
  public final android.widget.TextView tvWord;

  @NonNull
  public final android.widget.TextView tvPinyin;

  @NonNull
  public final android.widget.TextView tvMean;

  @NonNull
  public final android.widget.Button btnShow;

  @NonNull
  public final android.widget.LinearLayout layoutGrades;

  @NonNull
  public final android.widget.Button btnDontKnow;

  @NonNull
  public final android.widget.Button btnNotSure;

  @NonNull
  public final android.widget.Button btnRemember;

  /**
   * Private so that instances come only from bind, which has already checked that none of the
   * views is null.
   */
  private FragmentReviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.LinearLayout layoutOverview, @NonNull android.widget.TextView tvDueCount, @NonNull android.widget.TextView tvLevels, @NonNull android.widget.Button btnStart, @NonNull android.widget.LinearLayout layoutCard, @NonNull android.widget.TextView tvProgress, @NonNull android.widget.TextView tvWord, @NonNull android.widget.TextView tvPinyin, @NonNull android.widget.TextView tvMean, @NonNull android.widget.Button btnShow, @NonNull android.widget.LinearLayout layoutGrades, @NonNull android.widget.Button btnDontKnow, @NonNull android.widget.Button btnNotSure, @NonNull android.widget.Button btnRemember) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.layoutOverview = layoutOverview;
    this.tvDueCount = tvDueCount;
    this.tvLevels = tvLevels;
    this.btnStart = btnStart;
    this.layoutCard = layoutCard;
    this.tvProgress = tvProgress;
    this.tvWord = tvWord;
    this.tvPinyin = tvPinyin;
    this.tvMean = tvMean;
    this.btnShow = btnShow;
    this.layoutGrades = layoutGrades;
    this.btnDontKnow = btnDontKnow;
    this.btnNotSure = btnNotSure;
    this.btnRemember = btnRemember;
  }

  /**
   * Narrows the interface's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not resolved against any container; callers
   * that need them should use the three-argument overload.
   */
  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment and adds the view itself afterwards, so here the parent
    // only supplies layout parameters; when attachToParent is true the parent must not be null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails and the block is left, id still names the
    // view that was missing.
    int id;
    // Any failed lookup breaks out of this labelled block; only reaching its end returns a
    // binding.
    missingId: {
      id = R.id.tvTitle;
      // Uses the root's own findViewById, which also checks the root itself, unlike the other
      // bindings here that search only below the root through ViewBindings.findChildViewById.
      android.widget.TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.layoutOverview;
      android.widget.LinearLayout layoutOverview = rootView.findViewById(id);
      if (layoutOverview == null) {
        break missingId;
      }

      id = R.id.tvDueCount;
      android.widget.TextView tvDueCount = rootView.findViewById(id);
      if (tvDueCount == null) {
        break missingId;
      }

      id = R.id.tvLevels;
      android.widget.TextView tvLevels = rootView.findViewById(id);
      if (tvLevels == null) {
        break missingId;
      }

      id = R.id.btnStart;
      android.widget.Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.layoutCard;
      android.widget.LinearLayout layoutCard = rootView.findViewById(id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      android.widget.TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvWord;
      android.widget.TextView tvWord = rootView.findViewById(id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      android.widget.TextView tvPinyin = rootView.findViewById(id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvMean;
      android.widget.TextView tvMean = rootView.findViewById(id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.btnShow;
      android.widget.Button btnShow = rootView.findViewById(id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.layoutGrades;
      android.widget.LinearLayout layoutGrades = rootView.findViewById(id);
      if (layoutGrades == null) {
        break missingId;
      }

      id = R.id.btnDontKnow;
      android.widget.Button btnDontKnow = rootView.findViewById(id);
      if (btnDontKnow == null) {
        break missingId;
      }

      id = R.id.btnNotSure;
      android.widget.Button btnNotSure = rootView.findViewById(id);
      if (btnNotSure == null) {
        break missingId;
      }

      id = R.id.btnRemember;
      android.widget.Button btnRemember = rootView.findViewById(id);
      if (btnRemember == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after every
      // child has been found.
      return new FragmentReviewBinding((android.widget.LinearLayout) rootView, tvTitle, layoutOverview, tvDueCount, tvLevels, btnStart, layoutCard, tvProgress, tvWord, tvPinyin, tvMean, btnShow, layoutGrades, btnDontKnow, btnNotSure, btnRemember);
    }
    // Example: if layoutOverview is absent, id is R.id.layoutOverview here, and getResourceName
    // turns it into a name of the form package:id/layoutOverview that ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
