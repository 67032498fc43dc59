/*
 * Binds the device manager layout, a RelativeLayout root holding a MyRecyclerView and two text
 * views, to typed fields. inflate builds the tree, and bind looks up the three ids in order and
 * throws with the name of the first one absent. A returned instance therefore has all three fields
 * set.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.MyRecyclerView;

public final class BsdfDevicesManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyRecyclerView rvDevices;

  @NonNull
  public final TextView tvSignOutAll;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; only bind calls it, after each view has been found.
   */
  private BsdfDevicesManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull MyRecyclerView rvDevices, @NonNull TextView tvSignOutAll,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvDevices = rvDevices;
    this.tvSignOutAll = tvSignOutAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfDevicesManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDevicesManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so attachToParent true needs a non-null parent; the
    // parent is still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.bsdf_devices_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfDevicesManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The break leaves id on the first id not found. Example: if rvDevices is found but
    // tvSignOutAll is not, id is R.id.tvSignOutAll, and tvTitle is never searched.
    missingId: {
      id = R.id.rvDevices;
      MyRecyclerView rvDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvDevices == null) {
        break missingId;
      }

      id = R.id.tvSignOutAll;
      TextView tvSignOutAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOutAll == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new BsdfDevicesManagerBinding((RelativeLayout) rootView, rvDevices, tvSignOutAll,
          tvTitle);
    }
    // Resolves the failing id to its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
