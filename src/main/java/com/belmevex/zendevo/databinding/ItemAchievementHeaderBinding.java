/*
 * Binds the two text views of the item_achievement_header layout to typed fields. inflate builds
 * the layout from the inflater, adds it to parent when asked, and passes the root to bind. bind
 * looks up both children by id and casts the root to ConstraintLayout only after both are found. A
 * missing child makes bind throw an exception carrying that child's resource name.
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
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemAchievementHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHeaderProgress;

  @NonNull
  public final TextView tvHeaderTitle;

  /**
   * Reached only from bind, after both text views have been found.
   */
  private ItemAchievementHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvHeaderProgress, @NonNull TextView tvHeaderTitle) {
    this.rootView = rootView;
    this.tvHeaderProgress = tvHeaderProgress;
    this.tvHeaderTitle = tvHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAchievementHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned detached, without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAchievementHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. Attaching happens through addView, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_achievement_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAchievementHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // tv_header_progress is looked up first, so if both views are absent the error names
      // tv_header_progress.
      id = R.id.tv_header_progress;
      TextView tvHeaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderProgress == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-ConstraintLayout root surfaces
      // as ClassCastException rather than as a missing view.
      return new ItemAchievementHeaderBinding((ConstraintLayout) rootView, tvHeaderProgress,
          tvHeaderTitle);
    }
    // Converts the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
