/*
 * Binds custom_button_expand, a ConstraintLayout root with an icon and a label. Both are resolved
 * by id once in the constructor so callers can read them as fields, and the layout is created only
 * through the three-argument inflate.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/** The binding of custom_button_expand.xml (CustomButtonExpand's icon and label). */
public final class CustomButtonExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgButton;

  @NonNull
  public final TextView tvLabel;

  private CustomButtonExpandBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.imgButton = rootView.findViewById(R.id.imgButton);
    this.tvLabel = rootView.findViewById(R.id.tvLabel);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomButtonExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand makes the returned view the layout's ConstraintLayout
    // root, which the constructor's cast needs; the parent still supplies its layout params, and
    // attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_button_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new CustomButtonExpandBinding((ConstraintLayout) root);
  }
}
