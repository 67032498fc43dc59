/*
 * Binds the number, name, description and lock icon of item_story_roadmap into final fields under
 * a LinearLayout root. Either inflate overload creates the layout and calls bind. bind checks the
 * four ids in turn and throws on the first absent one, so a returned binding always has every
 * field set.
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
 * Binding for item_story_roadmap: a chapter of the road map
 */
public final class ItemStoryRoadmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final ImageView imgLock;

  /**
   * Private, reached only from bind after every lookup has succeeded.
   */
  private ItemStoryRoadmapBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNumber, @NonNull TextView tvName, @NonNull TextView tvDescription, @NonNull ImageView imgLock) {
    this.rootView = rootView;
    this.tvNumber = tvNumber;
    this.tvName = tvName;
    this.tvDescription = tvDescription;
    this.imgLock = imgLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryRoadmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryRoadmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the root is added afterwards, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_story_roadmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryRoadmapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so even when several views are missing only the first is
    // named.
    missingId: {
      id = R.id.tvNumber;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      id = R.id.imgLock;
      // A view with this id that is not an ImageView fails with ClassCastException rather than
      // being reported as missing.
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemStoryRoadmapBinding((LinearLayout) rootView, tvNumber, tvName, tvDescription, imgLock);
    }
    // Example: if tvDescription is absent, id holds R.id.tvDescription here, and the message ends
    // with a name of the form package:id/tvDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
