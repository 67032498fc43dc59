/*
 * Binds a placeholder made of an image, a Lottie progress view, two text lines, a create control
 * and an extra LinearLayout. inflate builds the tree from R.layout.layout_test_placeholder and
 * passes its root to bind. bind resolves each view through the private helper find, which throws
 * as soon as an id is missing, so a returned binding holds all six views.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/** Binding for layout layout_test_placeholder. */
public final class LayoutTestPlaceholderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView progress;

  @NonNull
  public final android.widget.TextView message;

  @NonNull
  public final android.widget.TextView subtitle;

  /**
   * Declared as TextView, so the create control can be any TextView subclass in the layout.
   */
  @NonNull
  public final android.widget.TextView btnCreate;

  @NonNull
  public final android.widget.LinearLayout extraView;

  /**
   * Only bind calls this, after find has returned every view.
   */
  private LayoutTestPlaceholderBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView image, @NonNull com.airbnb.lottie.LottieAnimationView progress, @NonNull android.widget.TextView message, @NonNull android.widget.TextView subtitle, @NonNull android.widget.TextView btnCreate, @NonNull android.widget.LinearLayout extraView) {
    this.rootView = rootView;
    this.image = image;
    this.progress = progress;
    this.message = message;
    this.subtitle = subtitle;
    this.btnCreate = btnCreate;
    this.extraView = extraView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTestPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTestPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.layout_test_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout; the six lookups go through find.
   */
  @NonNull
  public static LayoutTestPlaceholderBinding bind(@NonNull View rootView) {
    // The lookups run in this order, and the first missing id stops the method with an exception,
    // so a missing message id means subtitle, btnCreate and extraView are never looked up.
    android.widget.ImageView image = find(rootView, R.id.image);
    com.airbnb.lottie.LottieAnimationView progress = find(rootView, R.id.progress);
    android.widget.TextView message = find(rootView, R.id.message);
    android.widget.TextView subtitle = find(rootView, R.id.subtitle);
    android.widget.TextView btnCreate = find(rootView, R.id.btnCreate);
    android.widget.LinearLayout extraView = find(rootView, R.id.extraView);
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new LayoutTestPlaceholderBinding((android.widget.LinearLayout) rootView, image, progress, message, subtitle, btnCreate, extraView);
  }

  /**
   * The return type T is inferred from the caller's variable, so a view of the wrong class fails
   * with ClassCastException at the caller's assignment.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // Uses View.findViewById, which can also match rootView itself if rootView carries the id.
    T view = rootView.findViewById(id);
    if (view == null) {
      // Reports the id's resource name in the same message format the other bindings use.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
