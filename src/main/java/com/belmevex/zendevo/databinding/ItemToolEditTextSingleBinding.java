/*
 * Inflates the item_tool_edit_text_single layout and binds its root and one image view.
 * containerItemSingle and getRoot both refer to the root ConstraintLayout, and only the image is
 * found by id. bind therefore has one cast and one lookup that can fail.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemToolEditTextSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerItemSingle;

  @NonNull
  public final AppCompatImageView imgSingleTool;

  private ItemToolEditTextSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemSingle, @NonNull AppCompatImageView imgSingleTool) {
    this.rootView = rootView;
    this.containerItemSingle = containerItemSingle;
    this.imgSingleTool = imgSingleTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolEditTextSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolEditTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned, not parent, because attachToRoot is false; attaching is done
    // by addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tool_edit_text_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolEditTextSingleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root of any other type fails here with ClassCastException, before imgSingleTool is
      // checked and before any missing-id message.
      ConstraintLayout containerItemSingle = (ConstraintLayout) rootView;

      id = R.id.imgSingleTool;
      AppCompatImageView imgSingleTool = ViewBindings.findChildViewById(rootView, id);
      if (imgSingleTool == null) {
        break missingId;
      }

      return new ItemToolEditTextSingleBinding((ConstraintLayout) rootView, containerItemSingle,
          imgSingleTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
