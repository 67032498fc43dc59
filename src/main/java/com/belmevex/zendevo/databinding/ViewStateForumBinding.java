/*
 * Binds view_state_forum, a LinearLayout root with an ImageView and two TextViews, to typed
 * fields. inflate builds the tree and calls bind, or bind is used directly on an existing tree.
 * bind uses View.findViewById for all three lookups, checks them together, and throws a single
 * message that names the layout.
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

import com.belmevex.zendevo.R;

/**
 * Binding for view_state_forum: the picture, title and description of an empty or not-found list.
 */
public final class ViewStateForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  /**
   * Called only by bind, after all three views are known to be non-null.
   */
  private ViewStateForumBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView tvTitle, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStateForumBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStateForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the layout root itself for bind. A true flag needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.view_state_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStateForumBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the root's own id, not just its children.
    ImageView imageView = rootView.findViewById(R.id.imageView);
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    TextView tvDescription = rootView.findViewById(R.id.tvDescription);
    // All three lookups finish before this one combined check, so the message cannot say which
    // view was absent.
    if (imageView == null || tvTitle == null || tvDescription == null) {
      throw new NullPointerException("Missing required view in view_state_forum");
    }
    // The root is cast after the check; a different root type throws ClassCastException.
    return new ViewStateForumBinding((LinearLayout) rootView, imageView, tvTitle, tvDescription);
  }
}
