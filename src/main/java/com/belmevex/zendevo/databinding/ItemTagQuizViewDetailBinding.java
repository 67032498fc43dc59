/*
 * Binds item_tag_quiz_view_detail: a ConstraintLayout root holding one CustomTextView, tvTag.
 * inflate builds the layout and delegates to bind. bind finds the tag view by ID and builds the
 * instance only when it exists, so tvTag is never null once bound.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemTagQuizViewDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView tvTag;

  private ItemTagQuizViewDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagQuizViewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagQuizViewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives matching layout params. Attaching is done
    // explicitly below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_tag_quiz_view_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagQuizViewDetailBinding bind(@NonNull View rootView) {
    int id;
    // With tvTag as the only lookup, a failed bind always reports that ID's resource name.
    missingId: {
      id = R.id.tvTag;
      CustomTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemTagQuizViewDetailBinding((ConstraintLayout) rootView, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
