/*
 * Wraps a layout whose root is a NestedScrollView holding an image and an EditText for an answer,
 * exposed as imgQuestion and edtAnswer. Both inflate overloads lead into bind, which looks up the
 * two children by id, edtAnswer first, and throws naming the first one absent. Instances exist
 * only with both fields non-null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutPracticeWriteImageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText edtAnswer;

  @NonNull
  public final AppCompatImageView imgQuestion;

  private LayoutPracticeWriteImageBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText edtAnswer, @NonNull AppCompatImageView imgQuestion) {
    this.rootView = rootView;
    this.edtAnswer = edtAnswer;
    this.imgQuestion = imgQuestion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPracticeWriteImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_practice_write_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPracticeWriteImageBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.edtAnswer;
      EditText edtAnswer = ViewBindings.findChildViewById(rootView, id);
      if (edtAnswer == null) {
        break missingId;
      }

      id = R.id.imgQuestion;
      AppCompatImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      // Both views were found; the root is cast to NestedScrollView and fails with
      // ClassCastException if it is another type.
      return new LayoutPracticeWriteImageBinding((NestedScrollView) rootView, edtAnswer, imgQuestion);
    }
    // If both views are missing, only edtAnswer is reported, since its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
