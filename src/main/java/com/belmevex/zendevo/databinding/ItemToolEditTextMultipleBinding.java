/*
 * Inflates the item_tool_edit_text_multiple layout and binds its root plus one image view. The
 * root ConstraintLayout is exposed twice, through getRoot and through containerItemMultiple, and
 * both hold the same object. Only the image is looked up by id, so bind fails on at most one
 * missing view.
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

public final class ItemToolEditTextMultipleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerItemMultiple;

  @NonNull
  public final AppCompatImageView imgMultipleTool;

  private ItemToolEditTextMultipleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerItemMultiple,
      @NonNull AppCompatImageView imgMultipleTool) {
    this.rootView = rootView;
    this.containerItemMultiple = containerItemMultiple;
    this.imgMultipleTool = imgMultipleTool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolEditTextMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolEditTextMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself. If attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_tool_edit_text_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolEditTextMultipleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting first means a root that is not a ConstraintLayout throws ClassCastException before
      // the image lookup, so the missing-id message is never reached in that case.
      ConstraintLayout containerItemMultiple = (ConstraintLayout) rootView;

      id = R.id.imgMultipleTool;
      AppCompatImageView imgMultipleTool = ViewBindings.findChildViewById(rootView, id);
      if (imgMultipleTool == null) {
        break missingId;
      }

      return new ItemToolEditTextMultipleBinding((ConstraintLayout) rootView,
          containerItemMultiple, imgMultipleTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
