/*
 * Gives typed access to the simple_toolbar layout: an icon, a title text and an action text inside
 * a LinearLayout root. bind finds the three children by id in that order and throws naming the
 * first one missing; the inflate methods create the tree and call bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for simple_toolbar (SimpleToolbar): icon, title and action in a row; the root is also
 * exposed as layoutToolbar.
 */
public final class SimpleToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView: bind passes the root for both, so there is no lookup and
   * no missing-id case for this field.
   */
  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final ImageView btnIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvAction;

  private SimpleToolbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutToolbar, @NonNull ImageView btnIcon, @NonNull TextView tvTitle, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.btnIcon = btnIcon;
    this.tvTitle = tvTitle;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups start with the icon; if btnIcon and tvAction are both absent, the error names
      // btnIcon.
      id = R.id.btnIcon;
      ImageView btnIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvAction;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for layoutToolbar; a root that is not a
      // LinearLayout throws ClassCastException.
      return new SimpleToolbarBinding((LinearLayout) rootView, (LinearLayout) rootView, btnIcon, tvTitle, tvAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
