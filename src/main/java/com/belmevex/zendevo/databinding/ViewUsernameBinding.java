/*
 * Wraps an inflated view_username tree rooted at a LinearLayout and exposes the text field, its
 * container and the pen icon. inflate creates the tree and delegates to bind. bind checks each
 * child in turn and throws on the first absent one, so a constructed binding always has all three.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for view_username (view/profile/ViewUsernameProfile): the user name field in its frame with its pen.
 */
public final class ViewUsernameBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout editTextContainer;

  @NonNull
  public final android.widget.EditText editText;

  @NonNull
  public final android.widget.ImageView ivPen;

  private ViewUsernameBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout editTextContainer, @NonNull android.widget.EditText editText, @NonNull android.widget.ImageView ivPen) {
    this.rootView = rootView;
    this.editTextContainer = editTextContainer;
    this.editText = editText;
    this.ivPen = ivPen;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUsernameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only contributes layout params. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUsernameBinding bind(@NonNull View rootView) {
    // findViewById here can also match the root. The lookups run in field order and stop at the
    // first null.
    android.widget.LinearLayout editTextContainer = rootView.findViewById(R.id.editTextContainer);
    // The message names the bare id, for example editTextContainer, not the package-qualified
    // resource name.
    if (editTextContainer == null) throw new NullPointerException("Missing required view with ID: editTextContainer");
    android.widget.EditText editText = rootView.findViewById(R.id.editText);
    if (editText == null) throw new NullPointerException("Missing required view with ID: editText");
    android.widget.ImageView ivPen = rootView.findViewById(R.id.ivPen);
    if (ivPen == null) throw new NullPointerException("Missing required view with ID: ivPen");
    // The root is cast last, and a root that is not a LinearLayout throws ClassCastException.
    return new ViewUsernameBinding((android.widget.LinearLayout) rootView, editTextContainer, editText, ivPen);
  }
}

