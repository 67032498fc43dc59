/*
 * Wraps the item_radical layout, a LinearLayout root holding one TextView, so callers reach
 * tvRadical without a lookup of their own. inflate builds the tree and hands it to bind, which is
 * the only path to the private constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemRadicalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRadical;

  private ItemRadicalBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRadical) {
    this.rootView = rootView;
    this.tvRadical = tvRadical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadicalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the LinearLayout as the returned view; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_radical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadicalBinding bind(@NonNull View rootView) {
    // A view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvRadical;
      TextView tvRadical = ViewBindings.findChildViewById(rootView, id);
      if (tvRadical == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout.
      return new ItemRadicalBinding((LinearLayout) rootView, tvRadical);
    }
    // Reached only when tvRadical is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
