/*
 * Binds the user-answer layout, whose root is a ConstraintLayout, to an avatar CircleImageView, a
 * crown image and three text views for content, score and username. inflate always goes through
 * bind, which checks the ids in order and constructs the object only when every view is present.
 * Otherwise it throws a NullPointerException naming the first missing id, so a half-filled binding
 * never exists.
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

public final class BsdfHskUserAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final AppCompatImageView imgCrown;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvUsername;

  /**
   * tvContent, tvScore and tvUsername are all TextView, so an order slip in bind's constructor
   * call compiles and silently swaps what each field shows.
   */
  private BsdfHskUserAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgAvatar, @NonNull AppCompatImageView imgCrown,
      @NonNull TextView tvContent, @NonNull TextView tvScore, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgCrown = imgCrown;
    this.tvContent = tvContent;
    this.tvScore = tvScore;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfHskUserAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but added by hand, so the value passed to bind is the
    // layout root, not parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bsdf_hsk_user_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfHskUserAnswerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Checked in the order avatar, crown, content, score, username. With both tvScore and
    // tvUsername absent, the message names tvScore.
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

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // This cast runs only after all five lookups pass. A root of another class then fails with
      // ClassCastException, not the missing-id message.
      return new BsdfHskUserAnswerBinding((ConstraintLayout) rootView, imgAvatar, imgCrown,
          tvContent, tvScore, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
