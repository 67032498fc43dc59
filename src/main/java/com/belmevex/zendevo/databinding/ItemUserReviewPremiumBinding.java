/*
 * Binds the item_user_review_premium layout, rooted in a ConstraintLayout, to a RecyclerView and a
 * title TextView. inflate creates the tree and bind checks both ids, then builds the binding or
 * throws naming the first one absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemUserReviewPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvUserRating;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; reached only from bind, after both views are confirmed non-null.
   */
  private ItemUserReviewPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvUserRating, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvUserRating = rvUserRating;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserReviewPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserReviewPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens below rather than in the inflater, so the item root is what gets bound.
    View root = inflater.inflate(R.layout.item_user_review_premium, parent, false);
    // Setting attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserReviewPremiumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The RecyclerView is checked first, so if both are absent the message names rvUserRating.
    missingId: {
      id = R.id.rvUserRating;
      RecyclerView rvUserRating = ViewBindings.findChildViewById(rootView, id);
      if (rvUserRating == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemUserReviewPremiumBinding((ConstraintLayout) rootView, rvUserRating, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
