/*
 * Binds the notebook list's placeholder: a LinearLayout holding a progress bar, an image, two
 * CustomTextView labels and a button. The inflate overloads build the tree from
 * R.layout.layout_placeholder_category and pass its root to bind. bind checks the five ids in
 * order and throws on the first one that is missing, so a returned binding always carries all five
 * views. To attach the tree to a container, callers pass that container with attachToParent true.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for layout_placeholder_category: the notebook list's loading and empty state.
 */
public final class LayoutPlaceholderCategoryBinding implements ViewBinding {
  /**
   * The same LinearLayout that bind received; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final CustomTextView placeholderText;

  @NonNull
  public final CustomTextView placeholderDescription;

  @NonNull
  public final Button placeholderButton;

  /**
   * Only bind calls this, and only after it has found every view.
   */
  private LayoutPlaceholderCategoryBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loading, @NonNull ImageView placeholderImage, @NonNull CustomTextView placeholderText, @NonNull CustomTextView placeholderDescription, @NonNull Button placeholderButton) {
    this.rootView = rootView;
    this.loading = loading;
    this.placeholderImage = placeholderImage;
    this.placeholderText = placeholderText;
    this.placeholderDescription = placeholderDescription;
    this.placeholderButton = placeholderButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceholderCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceholderCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout's own root; when a parent is
    // given, the root still receives that parent's layout params.
    View root = inflater.inflate(R.layout.layout_placeholder_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids in the layout are snake_case, such as placeholder_image, while the fields use camel
   * case.
   */
  @NonNull
  public static LayoutPlaceholderCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If placeholder_text is absent, id holds R.id.placeholder_text when the break leaves the
    // block, placeholder_description and placeholder_button are never looked up, and the exception
    // names placeholder_text.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.placeholder_text;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment instead of yielding null.
      CustomTextView placeholderText = ViewBindings.findChildViewById(rootView, id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.id.placeholder_description;
      CustomTextView placeholderDescription = ViewBindings.findChildViewById(rootView, id);
      if (placeholderDescription == null) {
        break missingId;
      }

      id = R.id.placeholder_button;
      Button placeholderButton = ViewBindings.findChildViewById(rootView, id);
      if (placeholderButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new LayoutPlaceholderCategoryBinding((LinearLayout) rootView, loading, placeholderImage, placeholderText, placeholderDescription, placeholderButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
