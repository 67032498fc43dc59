/*
 * Wraps the item_radical_selector layout, a ConstraintLayout root with one TextView, and exposes
 * that view as tvRadicalSelector. inflate creates the tree and passes it to bind. bind finds the
 * view and builds the holder through the private constructor, or throws if it is absent.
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

public final class ItemRadicalSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRadicalSelector;

  private ItemRadicalSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRadicalSelector) {
    this.rootView = rootView;
    this.tvRadicalSelector = tvRadicalSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and stays unattached
   * until the caller adds it.
   */
  @NonNull
  public static ItemRadicalSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadicalSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the ConstraintLayout as the returned view; a true attachToParent then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_radical_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadicalSelectorBinding bind(@NonNull View rootView) {
    // A view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvRadicalSelector;
      TextView tvRadicalSelector = ViewBindings.findChildViewById(rootView, id);
      if (tvRadicalSelector == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemRadicalSelectorBinding((ConstraintLayout) rootView, tvRadicalSelector);
    }
    // Only a missing tvRadicalSelector leads here, so that is the id the message always names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
