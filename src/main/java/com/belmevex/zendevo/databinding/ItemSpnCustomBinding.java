/*
 * Binds item_spn_custom, whose root is itself a TextView with no child views, so bind only checks
 * and casts the root instead of looking anything up by ID.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

public final class ItemSpnCustomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSpnCustomBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpnCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached TextView root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpnCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. When attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_spn_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpnCustomBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store a null root, so this check is what keeps getRoot() from
    // returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView or a subclass, or this cast throws ClassCastException.
    return new ItemSpnCustomBinding((TextView) rootView);
  }
}
