/*
 * Wraps the ConstraintLayout root of view_dialog_message along with two children: a plain View
 * named indicator and the messageView TextView, both found by id in the constructor.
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

import com.belmevex.zendevo.R;

/** The binding of view_dialog_message.xml (ViewDialogMessage's banner). */
public final class ViewDialogMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView messageView;

  private ViewDialogMessageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // indicator is typed only as View, so callers get View methods on it and nothing
    // text-specific.
    this.indicator = rootView.findViewById(R.id.indicator);
    this.messageView = rootView.findViewById(R.id.messageView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params here but is not attached to by the inflater. When
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast holds only while the layout's root element is a ConstraintLayout.
    return new ViewDialogMessageBinding((ConstraintLayout) root);
  }
}
