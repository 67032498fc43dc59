/*
 * Gives typed access to the three TextViews of the device-manager item layout. inflate creates the
 * tree and passes its root to bind, which finds each TextView by id in order. It returns a binding
 * only when all three exist, and otherwise throws a NullPointerException naming the first id not
 * found.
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

public final class ItemDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCurrentDevice;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvSignOut;

  /**
   * Reachable only from bind, after all three TextViews were found, so each field is non-null.
   */
  private ItemDeviceManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCurrentDevice, @NonNull TextView tvDeviceId, @NonNull TextView tvSignOut) {
    this.rootView = rootView;
    this.tvCurrentDevice = tvCurrentDevice;
    this.tvDeviceId = tvDeviceId;
    this.tvSignOut = tvSignOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root gets no LayoutParams from one.
   */
  @NonNull
  public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; any attaching happens on the
    // next line and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ItemDeviceManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.tvCurrentDevice;
      TextView tvCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDevice == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the two ids before it were found.
      id = R.id.tvSignOut;
      TextView tvSignOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOut == null) {
        break missingId;
      }

      // All three lookups succeeded, so the binding is complete.
      return new ItemDeviceManagerBinding((ConstraintLayout) rootView, tvCurrentDevice, tvDeviceId,
          tvSignOut);
    }
    // id holds the first id that was not found, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
