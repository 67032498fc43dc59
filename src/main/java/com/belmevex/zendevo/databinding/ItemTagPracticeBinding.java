/*
 * Wraps an inflated item_tag_practice layout, whose root is a ConstraintLayout, and exposes its
 * textView child. Other bindings look their views up in a separate bind step, but here the
 * constructor does the lookup itself. The inflate methods therefore just cast the inflated root
 * and construct.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/** Binding for item_tag_practice: one practice tag chip. */
public final class ItemTagPracticeBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final TextView textView;

  private ItemTagPracticeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // findViewById matches the root itself as well as any descendant that carries R.id.textView.
    textView = rootView.findViewById(R.id.textView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tag_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemTagPracticeBinding((ConstraintLayout) root);
  }
}
