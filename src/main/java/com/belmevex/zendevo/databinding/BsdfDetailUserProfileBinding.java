/*
 * Gives typed access to the seven views of the user profile detail layout, whose root is a
 * ConstraintLayout. inflate creates the tree and passes its root to bind. bind searches for each
 * id in turn and builds an instance through the private constructor only if none is missing;
 * otherwise it throws with the missing id's name. The fields hold the same view objects as the
 * tree, so setting text or images on them changes the inflated views.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BsdfDetailUserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCrowns;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView tvAccountInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVIP;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private BsdfDetailUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCrowns, @NonNull CircleImageView ivUserAvatar,
      @NonNull RelativeLayout topLayout, @NonNull TextView tvAccountInfo, @NonNull TextView tvEmail,
      @NonNull TextView tvUsername, @NonNull TextView tvVIP) {
    this.rootView = rootView;
    this.ivCrowns = ivCrowns;
    this.ivUserAvatar = ivUserAvatar;
    this.topLayout = topLayout;
    this.tvAccountInfo = tvAccountInfo;
    this.tvEmail = tvEmail;
    this.tvUsername = tvUsername;
    this.tvVIP = tvVIP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfDetailUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDetailUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so only on request, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.bsdf_detail_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfDetailUserProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is assigned just before its search, so the break reports the first absent view.
    // Example: if iv_crowns, ivUserAvatar and top_layout are found but tvAccountInfo is not, id is
    // R.id.tvAccountInfo at exit, and tvEmail, tvUsername and tvVIP are never searched.
    missingId: {
      id = R.id.iv_crowns;
      AppCompatImageView ivCrowns = ViewBindings.findChildViewById(rootView, id);
      if (ivCrowns == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvAccountInfo;
      TextView tvAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountInfo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVIP;
      TextView tvVIP = ViewBindings.findChildViewById(rootView, id);
      if (tvVIP == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast requires the layout root to
      // be a ConstraintLayout.
      return new BsdfDetailUserProfileBinding((ConstraintLayout) rootView, ivCrowns, ivUserAvatar,
          topLayout, tvAccountInfo, tvEmail, tvUsername, tvVIP);
    }
    // Converts the id to its resource name so the exception message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
