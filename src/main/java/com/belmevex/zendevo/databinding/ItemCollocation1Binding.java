/*
 * Inflates or wraps the item_collocation_1 layout and holds typed, final references to its
 * ConstraintLayout root and three TextView children. Both inflate overloads end in bind, which is
 * the one place the children are looked up, so a caller gets either a binding with every field set
 * or an exception.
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
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemCollocation1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collNumber1;

  @NonNull
  public final TextView collPinyin1;

  @NonNull
  public final TextView collText1;

  private ItemCollocation1Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView collNumber1, @NonNull TextView collPinyin1, @NonNull TextView collText1) {
    this.rootView = rootView;
    this.collNumber1 = collNumber1;
    this.collPinyin1 = collPinyin1;
    this.collText1 = collText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollocation1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollocation1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the new root rather than the parent,
    // which bind needs; any attaching is done on the next line.
    View root = inflater.inflate(R.layout.item_collocation_1, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollocation1Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.coll_number1;
      TextView collNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (collNumber1 == null) {
        break missingId;
      }

      id = R.id.coll_pinyin1;
      TextView collPinyin1 = ViewBindings.findChildViewById(rootView, id);
      if (collPinyin1 == null) {
        break missingId;
      }

      id = R.id.coll_text1;
      TextView collText1 = ViewBindings.findChildViewById(rootView, id);
      if (collText1 == null) {
        break missingId;
      }

      return new ItemCollocation1Binding((ConstraintLayout) rootView, collNumber1, collPinyin1,
          collText1);
    }
    // id holds the last id tried; if coll_number1 and coll_pinyin1 are found but coll_text1 is
    // not, the message names coll_text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
