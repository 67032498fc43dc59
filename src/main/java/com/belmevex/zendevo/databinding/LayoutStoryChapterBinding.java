/*
 * Binds a road-map card: two text views, for the arc and the chapter, and an action button under a
 * LinearLayout root. The inflate overloads build the tree from R.layout.layout_story_chapter and
 * pass its root to bind. bind looks up the three ids in order and returns a binding only when all
 * three exist; otherwise it throws, naming the first one missing.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for layout_story_chapter: the road map's card of an arc
 */
public final class LayoutStoryChapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvArcName;

  @NonNull
  public final TextView tvChapterName;

  @NonNull
  public final Button btnChapterAction;

  /**
   * Stores views that bind has already verified.
   */
  private LayoutStoryChapterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvArcName, @NonNull TextView tvChapterName, @NonNull Button btnChapterAction) {
    this.rootView = rootView;
    this.tvArcName = tvArcName;
    this.tvChapterName = tvChapterName;
    this.btnChapterAction = btnChapterAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoryChapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoryChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the card's own root, which bind needs.
    View root = inflater.inflate(R.layout.layout_story_chapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose children include tvArcName, tvChapterName and
   * btnChapterAction.
   */
  @NonNull
  public static LayoutStoryChapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A missing tvChapterName, for example, leaves id at R.id.tvChapterName and skips the
    // btnChapterAction lookup.
    missingId: {
      id = R.id.tvArcName;
      TextView tvArcName = ViewBindings.findChildViewById(rootView, id);
      if (tvArcName == null) {
        break missingId;
      }
      id = R.id.tvChapterName;
      TextView tvChapterName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapterName == null) {
        break missingId;
      }
      id = R.id.btnChapterAction;
      Button btnChapterAction = ViewBindings.findChildViewById(rootView, id);
      if (btnChapterAction == null) {
        break missingId;
      }

      // All three views were found; the cast requires a LinearLayout root.
      return new LayoutStoryChapterBinding((LinearLayout) rootView, tvArcName, tvChapterName, btnChapterAction);
    }
    // The message carries the id's resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
