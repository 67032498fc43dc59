/*
 * Binds the item_hsk_history layout, whose root is a CardView, and holds its LinearLayout,
 * ProgressBar and three TextViews in typed fields. inflate produces the tree and delegates to
 * bind. bind checks the five children in order and either returns the binding or throws a
 * NullPointerException with the resource name of the first missing ID.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemHskHistoryBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot() gives callers the card without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout lnLabelColor;

  @NonNull
  public final ProgressBar pgHistory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMarkResult;

  @NonNull
  public final TextView tvResult;

  private ItemHskHistoryBinding(@NonNull CardView rootView, @NonNull LinearLayout lnLabelColor,
      @NonNull ProgressBar pgHistory, @NonNull TextView tvDate, @NonNull TextView tvMarkResult,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.lnLabelColor = lnLabelColor;
    this.pgHistory = pgHistory;
    this.tvDate = tvDate;
    this.tvMarkResult = tvMarkResult;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHskHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only provides layout parameters. The card is added to the
    // parent only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_hsk_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first and breaks on null. The code after this block therefore runs
    // only on failure, and always with the failing ID.
    missingId: {
      id = R.id.lnLabelColor;
      LinearLayout lnLabelColor = ViewBindings.findChildViewById(rootView, id);
      if (lnLabelColor == null) {
        break missingId;
      }

      id = R.id.pgHistory;
      ProgressBar pgHistory = ViewBindings.findChildViewById(rootView, id);
      if (pgHistory == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMarkResult;
      TextView tvMarkResult = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkResult == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CardView.
      return new ItemHskHistoryBinding((CardView) rootView, lnLabelColor, pgHistory, tvDate,
          tvMarkResult, tvResult);
    }
    // Example: if lnLabelColor and pgHistory exist but tvDate does not, id equals R.id.tvDate
    // here. tvMarkResult and tvResult are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
