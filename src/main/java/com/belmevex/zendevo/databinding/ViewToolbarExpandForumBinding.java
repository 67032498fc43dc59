/*
 * Wraps an inflated view_toolbar_expand_forum tree and gives typed access only to its LinearLayout
 * root. inflate builds the tree and passes it to bind, which does no child lookups.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/**
 * Binding for view_toolbar_expand_forum, which exposes no child views.
 */
public final class ViewToolbarExpandForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewToolbarExpandForumBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarExpandForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarExpandForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params here. Attaching is left to the check below, which
    // calls addView on parent.
    View root = inflater.inflate(R.layout.view_toolbar_expand_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarExpandForumBinding bind(@NonNull View rootView) {
    // The cast is the only check: any root that is not a LinearLayout throws ClassCastException.
    return new ViewToolbarExpandForumBinding((LinearLayout) rootView);
  }
}
