/*
 * Binds view_owner_notebook under a ConstraintLayout root: two AppCompatImageButtons, ib_select
 * and ib_more, and three CustomTextViews for name, count and date. Both inflate overloads end in
 * bind. bind resolves the five ids from ib_select to ib_more and, at the first missing one, breaks
 * out of the labeled block to throw a NullPointerException naming it.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for view_owner_notebook: a user's own notebook row (check, name, card count, date, select button).
 */
public final class ViewOwnerNotebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ib_select is looked up first, so it is the one reported when it and any other view are both
   * absent.
   */
  @NonNull
  public final AppCompatImageButton ibSelect;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final CustomTextView tvCount;

  @NonNull
  public final CustomTextView tvDate;

  /**
   * ib_more is looked up last, so its absence is reported only when the other four views are
   * present.
   */
  @NonNull
  public final AppCompatImageButton ibMore;

  private ViewOwnerNotebookBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton ibSelect, @NonNull CustomTextView tvName, @NonNull CustomTextView tvCount, @NonNull CustomTextView tvDate, @NonNull AppCompatImageButton ibMore) {
    this.rootView = rootView;
    this.ibSelect = ibSelect;
    this.tvName = tvName;
    this.tvCount = tvCount;
    this.tvDate = tvDate;
    this.ibMore = ibMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOwnerNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOwnerNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_owner_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOwnerNotebookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ib_select;
      // The generic lookup casts on assignment, so a view of a class other than
      // AppCompatImageButton under ib_select throws ClassCastException here.
      AppCompatImageButton ibSelect = ViewBindings.findChildViewById(rootView, id);
      if (ibSelect == null) {
        break missingId;
      }

      id = R.id.tv_name;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_count;
      CustomTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      CustomTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.ib_more;
      AppCompatImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      // Reached only once all five views are found; the cast requires the layout's root element to
      // be a ConstraintLayout.
      return new ViewOwnerNotebookBinding((ConstraintLayout) rootView, ibSelect, tvName, tvCount, tvDate, ibMore);
    }
    // Example: if tv_date alone is missing, the first three lookups pass, id is left as
    // R.id.tv_date, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
