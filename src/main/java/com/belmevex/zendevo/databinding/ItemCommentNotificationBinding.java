/*
 * Inflates or wraps the item_comment_notification layout, a ConstraintLayout root with an avatar
 * image and two text views bound to tvDate and tvNotification. Fields are final and set once in
 * the private constructor. The only way to get an instance is through inflate or bind, which
 * checks all three children first.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemCommentNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed AppCompatImageView here, while ItemCommentBinding binds an id of the same name as
   * CircleImageView; each lookup casts to its own field type.
   */
  @NonNull
  public final AppCompatImageView imgAvatar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNotification;

  private ItemCommentNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgAvatar, @NonNull TextView tvDate,
      @NonNull TextView tvNotification) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.tvDate = tvDate;
    this.tvNotification = tvNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that the root, not the parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.item_comment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentNotificationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.imgAvatar;
      AppCompatImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvNotification;
      TextView tvNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNotification == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the ConstraintLayout cast comes last and
      // throws ClassCastException for any other root type.
      return new ItemCommentNotificationBinding((ConstraintLayout) rootView, imgAvatar, tvDate,
          tvNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
