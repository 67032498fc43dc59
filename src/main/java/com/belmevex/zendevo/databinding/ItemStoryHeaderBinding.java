/*
 * Binds the title and body text views of item_story_header into final fields under a LinearLayout
 * root. The inflate overloads create the layout and pass it to bind, which throws on the first of
 * the two ids it cannot find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for item_story_header: a heading row of the story and lesson pages
 */
public final class ItemStoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvHeaderText;

  /**
   * Private, so instances come only from bind once both views exist.
   */
  private ItemStoryHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHeaderTitle, @NonNull TextView tvHeaderText) {
    this.rootView = rootView;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeaderText = tvHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflation, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_story_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvHeaderTitle;
      // Searches only below the root, so the root's own id is never matched.
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }
      id = R.id.tvHeaderText;
      TextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemStoryHeaderBinding((LinearLayout) rootView, tvHeaderTitle, tvHeaderText);
    }
    // Example: if tvHeaderText is absent, id is still R.id.tvHeaderText and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
