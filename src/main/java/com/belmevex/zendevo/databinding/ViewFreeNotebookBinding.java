/*
 * Binds view_free_notebook: three CustomTextViews, tv_name, tv_count and tv_tag, under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks the ids up in that order
 * and throws at the first one missing, so every field of a built binding is set.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for view_free_notebook: a free notebook row (name, card count or download tag).
 */
public final class ViewFreeNotebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final CustomTextView tvCount;

  @NonNull
  public final CustomTextView tvTag;

  private ViewFreeNotebookBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView tvName, @NonNull CustomTextView tvCount, @NonNull CustomTextView tvTag) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvCount = tvCount;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFreeNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFreeNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The manual addView below attaches the root and needs parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_free_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFreeNotebookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_name;
      // The generic lookup casts on assignment, so a non-CustomTextView under tv_name throws
      // ClassCastException instead of the missing-view error.
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_count;
      CustomTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      CustomTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // All three views were found by this point; the root must be a ConstraintLayout for the
      // cast.
      return new ViewFreeNotebookBinding((ConstraintLayout) rootView, tvName, tvCount, tvTag);
    }
    // Example: with only tv_tag absent, the first two lookups pass and id ends as R.id.tv_tag,
    // whose resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
