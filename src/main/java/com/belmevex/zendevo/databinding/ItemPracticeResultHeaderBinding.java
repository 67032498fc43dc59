/*
 * Keeps typed references to the three views of the item_practice_result_header layout under a
 * ConstraintLayout root. inflate creates the view tree and passes its root to bind. bind checks
 * each id in turn and then either builds the holder through the private constructor or throws,
 * naming the first id it did not find.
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

import com.belmevex.zendevo.R;

public final class ItemPracticeResultHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgResult;

  @NonNull
  public final TextView tvMarkResult;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, once imgResult, tvMarkResult and tvTitle have all been found.
   */
  private ItemPracticeResultHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgResult, @NonNull TextView tvMarkResult,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgResult = imgResult;
    this.tvMarkResult = tvMarkResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPracticeResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPracticeResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_practice_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPracticeResultHeaderBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.imgResult;
      AppCompatImageView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.tvMarkResult;
      TextView tvMarkResult = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkResult == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails with
      // ClassCastException.
      return new ItemPracticeResultHeaderBinding((ConstraintLayout) rootView, imgResult,
          tvMarkResult, tvTitle);
    }
    // Only a break reaches here; if tvMarkResult is absent, for example, id still holds
    // R.id.tvMarkResult and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
