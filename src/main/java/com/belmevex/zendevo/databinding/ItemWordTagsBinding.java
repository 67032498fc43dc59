/*
 * Binds the item_word_tags layout, a LinearLayout root with an AppCompatImageView and a TextView,
 * to typed fields. inflate builds the view and passes its root to bind. bind treats the root
 * itself as containerView, then finds ivTag and tvTag by id. If either is missing, it throws with
 * the missing id's name.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemWordTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout containerView;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final TextView tvTag;

  private ItemWordTagsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerView, @NonNull AppCompatImageView ivTag,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.ivTag = ivTag;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordTagsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casts before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before a missing child is reported.
      LinearLayout containerView = (LinearLayout) rootView;

      id = R.id.ivTag;
      AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // rootView is passed twice, so getRoot and containerView return the same LinearLayout.
      return new ItemWordTagsBinding((LinearLayout) rootView, containerView, ivTag, tvTag);
    }
    // id holds whichever of ivTag or tvTag failed first, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
