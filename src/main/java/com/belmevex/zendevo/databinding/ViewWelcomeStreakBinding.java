/*
 * Holds typed references to nine children of an inflated view_welcome_streak tree rooted at a
 * ConstraintLayout: two ImageViews, five LinearLayouts and two TextViews. Instances come only from
 * bind, reached directly or through inflate, which creates the tree first. bind resolves every
 * child before calling the private constructor, so all nine fields are non-null in any returned
 * binding. A missing child ends in an exception that names its resource id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

public final class ViewWelcomeStreakBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFire;

  @NonNull
  public final ImageView ivShareBackground;

  @NonNull
  public final LinearLayout layoutClose;

  @NonNull
  public final LinearLayout layoutDefault;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final LinearLayout layoutShareInfo;

  @NonNull
  public final LinearLayout layoutWheel;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDesc;

  private ViewWelcomeStreakBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFire, @NonNull ImageView ivShareBackground, @NonNull LinearLayout layoutClose, @NonNull LinearLayout layoutDefault, @NonNull LinearLayout layoutShare, @NonNull LinearLayout layoutShareInfo, @NonNull LinearLayout layoutWheel, @NonNull TextView tvCount, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.ivFire = ivFire;
    this.ivShareBackground = ivShareBackground;
    this.layoutClose = layoutClose;
    this.layoutDefault = layoutDefault;
    this.layoutShare = layoutShare;
    this.layoutShareInfo = layoutShareInfo;
    this.layoutWheel = layoutWheel;
    this.tvCount = tvCount;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWelcomeStreakBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWelcomeStreakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent lends layout params without attaching. The next check adds the view, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_welcome_streak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWelcomeStreakBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ivFire;
      // Lookups go only through the root's descendants, in field order. The first null jumps past
      // the return.
      ImageView ivFire = ViewBindings.findChildViewById(rootView, id);
      if (ivFire == null) {
        break missingId;
      }

      id = R.id.ivShareBackground;
      ImageView ivShareBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivShareBackground == null) {
        break missingId;
      }

      id = R.id.layoutClose;
      LinearLayout layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.layoutDefault;
      LinearLayout layoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      id = R.id.layoutShare;
      LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      id = R.id.layoutShareInfo;
      LinearLayout layoutShareInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareInfo == null) {
        break missingId;
      }

      id = R.id.layoutWheel;
      LinearLayout layoutWheel = ViewBindings.findChildViewById(rootView, id);
      if (layoutWheel == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The ConstraintLayout cast can still throw
      // ClassCastException for a root of another type.
      return new ViewWelcomeStreakBinding((ConstraintLayout) rootView, ivFire, ivShareBackground, layoutClose, layoutDefault, layoutShare, layoutShareInfo, layoutWheel, tvCount, tvDesc);
    }
    // For example, a missing layoutWheel gives a message ending in
    // com.belmevex.zendevo:id/layoutWheel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
