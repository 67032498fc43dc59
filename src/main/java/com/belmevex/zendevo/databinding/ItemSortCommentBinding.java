/*
 * Binds item_sort_comment: a ConstraintLayout root with a plain TextView for a comment count and
 * two CustomTextView options. inflate builds the layout and passes it to bind. bind finds the
 * three children in order, stops at the first missing one, and builds the instance only when all
 * exist. Each public field is therefore non-null for the life of the object.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemSortCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain TextView, unlike the two options, so the view under tvCommentCount needs only to be a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final CustomTextView tvOptionLatest;

  @NonNull
  public final CustomTextView tvOptionOldest;

  private ItemSortCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCommentCount, @NonNull CustomTextView tvOptionLatest,
      @NonNull CustomTextView tvOptionOldest) {
    this.rootView = rootView;
    this.tvCommentCount = tvCommentCount;
    this.tvOptionLatest = tvOptionLatest;
    this.tvOptionOldest = tvOptionOldest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to create suitable layout params. Attaching happens below and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sort_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortCommentBinding bind(@NonNull View rootView) {
    int id;
    // Order is tvCommentCount, tvOptionLatest, tvOptionOldest. If tvOptionLatest is missing, id
    // holds R.id.tvOptionLatest at the break and tvOptionOldest is never looked up.
    missingId: {
      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvOptionLatest;
      CustomTextView tvOptionLatest = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionLatest == null) {
        break missingId;
      }

      id = R.id.tvOptionOldest;
      CustomTextView tvOptionOldest = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionOldest == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be that type.
      return new ItemSortCommentBinding((ConstraintLayout) rootView, tvCommentCount, tvOptionLatest,
          tvOptionOldest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
