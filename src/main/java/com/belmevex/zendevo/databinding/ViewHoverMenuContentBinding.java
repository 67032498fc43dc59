/*
 * Binds the view_hover_menu_content layout: a LinearLayout root that also serves as the public
 * container field, plus a TabViewChatHead and a FrameLayout found by ID. bind requires tabselector
 * and then view_content_container, and throws a NullPointerException naming the first one it does
 * not find. Both inflate overloads funnel into bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.utils_helper.chat_head.view.TabViewChatHead;

public final class ViewHoverMenuContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, assigned in bind from the root itself instead of being looked up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TabViewChatHead tabselector;

  @NonNull
  public final FrameLayout viewContentContainer;

  private ViewHoverMenuContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TabViewChatHead tabselector,
      @NonNull FrameLayout viewContentContainer) {
    this.rootView = rootView;
    this.container = container;
    this.tabselector = tabselector;
    this.viewContentContainer = viewContentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHoverMenuContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHoverMenuContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the LinearLayout root. A non-null
    // parent is needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_hover_menu_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHoverMenuContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before either ID is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tabselector;
      TabViewChatHead tabselector = ViewBindings.findChildViewById(rootView, id);
      if (tabselector == null) {
        break missingId;
      }

      id = R.id.view_content_container;
      FrameLayout viewContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContentContainer == null) {
        break missingId;
      }

      return new ViewHoverMenuContentBinding((LinearLayout) rootView, container, tabselector,
          viewContentContainer);
    }
    // Reached only after a break, when id holds either R.id.tabselector or
    // R.id.view_content_container, and getResourceName renders it as package:id/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
