/*
 * Binds view_filter_notebook, exposing four CustomTextView children under a ConstraintLayout root:
 * a title, a result, and a first and second option. Both inflate overloads end in bind, which
 * resolves the ids in the order tv_title, tv_result, tv_first_option, tv_second_option. It throws
 * on the first id it cannot find, so an existing binding holds all four views.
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
 * Binding for view_filter_notebook: a notebook sort option row (title, two options, the chosen one).
 */
public final class ViewFilterNotebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final CustomTextView tvFirstOption;

  @NonNull
  public final CustomTextView tvSecondOption;

  private ViewFilterNotebookBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvResult, @NonNull CustomTextView tvFirstOption, @NonNull CustomTextView tvSecondOption) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvResult = tvResult;
    this.tvFirstOption = tvFirstOption;
    this.tvSecondOption = tvSecondOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params only. Attaching is done below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_filter_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterNotebookBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_title;
      // findChildViewById is generic, so the result is cast to CustomTextView on assignment. A
      // view of a different class under this id raises ClassCastException here rather than the
      // missing-view error.
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_result;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_first_option;
      CustomTextView tvFirstOption = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstOption == null) {
        break missingId;
      }

      id = R.id.tv_second_option;
      CustomTextView tvSecondOption = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondOption == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires a ConstraintLayout root.
      return new ViewFilterNotebookBinding((ConstraintLayout) rootView, tvTitle, tvResult, tvFirstOption, tvSecondOption);
    }
    // For example, if tv_first_option is absent, id still holds R.id.tv_first_option, and its full
    // resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
