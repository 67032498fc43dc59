/*
 * Holds direct references to the views of the item_hsk_user_answer layout, so callers can set the
 * avatar, crown icon, score and username without repeated lookups. Either inflate overload builds
 * the layout and hands its root to bind. bind resolves each child by id and throws a
 * NullPointerException naming the first id it cannot find. bind can also be called on its own for
 * a view inflated elsewhere.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemHskUserAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final View viewDivider;

  private ItemHskUserAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgCrown,
      @NonNull TextView tvScore, @NonNull TextView tvUsername, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCrown = imgCrown;
    this.tvScore = tvScore;
    this.tvUsername = tvUsername;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params for the root, but attaching is done by
    // hand afterwards, so parent must be non-null whenever attachToParent is true or addView
    // throws.
    View root = inflater.inflate(R.layout.item_hsk_user_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskUserAnswerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still in "id".
    int id;
    // Each lookup sets id before searching, so when a view is missing the break leaves id naming
    // that view. The order imgAvatar, imgCrown, tvScore, tvUsername, viewDivider decides which id
    // is reported when several are absent.
    missingId: {
      id = R.id.imgAvatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCrown;
      AppCompatImageView imgCrown = ViewBindings.findChildViewById(rootView, id);
      if (imgCrown == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new ItemHskUserAnswerBinding((ConstraintLayout) rootView, imgAvatar, imgCrown, tvScore,
          tvUsername, viewDivider);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
