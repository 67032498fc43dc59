/*
 * Binds the bs_error_edit layout, whose root is a NestedScrollView, to six child views: a text
 * input, two image views, a progress bar and two CustomTextViews. Both inflate overloads lead to
 * bind. bind returns an instance only when every id is found; otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id. No field other than
 * rootView refers to the root.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class BsErrorEditBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so that view must be a NestedScrollView. Otherwise bind
   * fails with ClassCastException at the constructor call.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final AppCompatImageView imgResult;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final ProgressBar pgSending;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final CustomTextView tvTitle;

  private BsErrorEditBinding(@NonNull NestedScrollView rootView, @NonNull EditText edtContent,
      @NonNull AppCompatImageView imgResult, @NonNull AppCompatImageView imgSend,
      @NonNull ProgressBar pgSending, @NonNull CustomTextView tvResult,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.imgResult = imgResult;
    this.imgSend = imgSend;
    this.pgSending = pgSending;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BsErrorEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsErrorEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root, not the parent, is returned. The parent only supplies
    // layout params, and addView below attaches the root, which throws if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.bs_error_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All six ids are searched below the root with ViewBindings.findChildViewById, in the order
   * edtContent, imgResult, imgSend, pgSending, tvResult, tvTitle. That order decides which id is
   * reported when several are missing.
   */
  @NonNull
  public static BsErrorEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edtContent;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.imgResult;
      AppCompatImageView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.pgSending;
      ProgressBar pgSending = ViewBindings.findChildViewById(rootView, id);
      if (pgSending == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root of the wrong class is noticed
      // only once all six children have been found.
      return new BsErrorEditBinding((NestedScrollView) rootView, edtContent, imgResult, imgSend,
          pgSending, tvResult, tvTitle);
    }
    // id holds the value written just before the failed lookup. For example, if pgSending and
    // tvTitle are both absent, the message names pgSending.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
