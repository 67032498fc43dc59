/*
 * Binds the dialog_import_entry layout, which has a RelativeLayout root with a
 * ContentLoadingProgressBar child and a CustomTextView child. Both inflate overloads turn the
 * layout resource into a tree and pass it to bind. bind then calls the private constructor. bind
 * also accepts a tree inflated elsewhere, as long as its root is a RelativeLayout.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DialogImportEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progressHorizontal;

  @NonNull
  public final CustomTextView tvTitle;

  private DialogImportEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull ContentLoadingProgressBar progressHorizontal, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.progressHorizontal = progressHorizontal;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done by hand afterward, so bind always receives
    // the layout's own top view and not the parent.
    View root = inflater.inflate(R.layout.dialog_import_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportEntryBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in field order and stop at the first miss: with progress_horizontal present
    // and tv_title absent, id ends as R.id.tv_title and the message names it.
    missingId: {
      id = R.id.progress_horizontal;
      ContentLoadingProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root of any other type fails here with ClassCastException instead of the missing-view
      // exception.
      return new DialogImportEntryBinding((RelativeLayout) rootView, progressHorizontal, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
