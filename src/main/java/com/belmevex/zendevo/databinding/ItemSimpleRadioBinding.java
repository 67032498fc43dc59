/*
 * Wraps the item_simple_radio layout, whose LinearLayout root holds a single RadioButton,
 * radChosen. inflate builds the tree, and bind looks up the radio button by ID and returns a
 * binding only if it exists.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemSimpleRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radChosen;

  private ItemSimpleRadioBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radChosen) {
    this.rootView = rootView;
    this.radChosen = radChosen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless overload: the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added afterwards, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_simple_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleRadioBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only hold R.id.radChosen when the block is left, so a failure
    // always names that ID.
    missingId: {
      id = R.id.radChosen;
      RadioButton radChosen = ViewBindings.findChildViewById(rootView, id);
      if (radChosen == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException.
      return new ItemSimpleRadioBinding((LinearLayout) rootView, radChosen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
