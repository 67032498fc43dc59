/*
 * Wraps the item_result_radical layout, a LinearLayout root holding one TextView exposed as
 * tvRadicalResult. inflate creates the tree and hands it to bind, the only way to reach the
 * private constructor. bind either returns the holder or throws naming the missing id.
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

public final class ItemResultRadicalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRadicalResult;

  private ItemResultRadicalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRadicalResult) {
    this.rootView = rootView;
    this.tvRadicalResult = tvRadicalResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultRadicalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultRadicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the LinearLayout itself; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_result_radical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultRadicalBinding bind(@NonNull View rootView) {
    // A view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvRadicalResult;
      TextView tvRadicalResult = ViewBindings.findChildViewById(rootView, id);
      if (tvRadicalResult == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemResultRadicalBinding((LinearLayout) rootView, tvRadicalResult);
    }
    // Only a missing tvRadicalResult leads here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
