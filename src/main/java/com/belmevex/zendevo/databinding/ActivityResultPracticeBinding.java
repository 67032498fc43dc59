/*
 * Connects the practice result layout to four typed view references under a ConstraintLayout root.
 * inflate builds the tree from R.layout.activity_result_practice and passes its root to bind,
 * which looks up each child by ID before the private constructor stores them, or throws naming the
 * first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ActivityResultPracticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvContinue;

  private ActivityResultPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgShare,
      @NonNull RecyclerView rvResult, @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgShare = imgShare;
    this.rvResult = rvResult;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout parameters; it must be non-null if attachToParent is
   * true because addView is called on it.
   */
  @NonNull
  public static ActivityResultPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_result_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup records its ID in id before the null check, so on a break id names the first
   * absent view; for example, with both rvResult and tvContinue missing, the exception names
   * rvResult.
   */
  @NonNull
  public static ActivityResultPracticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgShare;
      AppCompatImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.rvResult;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityResultPracticeBinding((ConstraintLayout) rootView, imgClose, imgShare,
          rvResult, tvContinue);
    }
    // Turns the numeric id into its resource name, such as one ending in "id/rvResult", so the
    // message identifies the view; no partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
