/*
 * Resolves the three child views of item_layer_toggle into final fields, with a LinearLayout as
 * root. Both inflate overloads create the layout and hand it to bind, which fails on the first id
 * it cannot find and otherwise returns a complete binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for item_layer_toggle (ItemLayerToggleView): the check box, the layer's title and the
 * premium lock.
 */
public final class ItemLayerToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView imgLock;

  /**
   * Only bind calls this, once every view has been found.
   */
  private ItemLayerToggleBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox, @NonNull TextView title, @NonNull ImageView imgLock) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.title = title;
    this.imgLock = imgLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayerToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayerToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to the parent itself when asked, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_layer_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayerToggleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkbox;
      // Searches below the root only; the root is not matched even if it carries this id.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.imgLock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemLayerToggleBinding((LinearLayout) rootView, checkbox, title, imgLock);
    }
    // Example: if imgLock is absent, id still equals R.id.imgLock and the message ends with a name
    // of the form package:id/imgLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
