/*
 * Binds avatar_profile: a FrameLayout root holding a circular avatar image, a hat image and two
 * camera images. inflate creates the view tree, optionally attaches it to a parent and hands it to
 * bind. bind resolves each child by id, throws a NullPointerException naming the first one that is
 * absent, and builds the binding from the views it found. The one-argument inflate is the detached
 * form with no parent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for avatar_profile (view/profile/ViewAvatarProfile): the avatar, its hat and the camera badge that changes it.
 */
public final class AvatarProfileBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivHat;

  @NonNull
  public final android.widget.ImageView ivCameraBackground;

  @NonNull
  public final android.widget.ImageView ivCamera;

  private AvatarProfileBinding(@NonNull android.widget.FrameLayout rootView, @NonNull de.hdodenhof.circleimageview.CircleImageView ivAvatar, @NonNull android.widget.ImageView ivHat, @NonNull android.widget.ImageView ivCameraBackground, @NonNull android.widget.ImageView ivCamera) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivHat = ivHat;
    this.ivCameraBackground = ivCameraBackground;
    this.ivCamera = ivCamera;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to turn them into layout
    // params until the caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned view as the layout's own
    // FrameLayout, which bind casts; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.avatar_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarProfileBinding bind(@NonNull View rootView) {
    // Lookups run in field order and each throws on its own, so if ivHat and ivCamera are both
    // absent the message names ivHat. findViewById also checks the root's own id.
    de.hdodenhof.circleimageview.CircleImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
    if (ivAvatar == null) throw new NullPointerException("Missing required view with ID: ivAvatar");
    android.widget.ImageView ivHat = rootView.findViewById(R.id.ivHat);
    if (ivHat == null) throw new NullPointerException("Missing required view with ID: ivHat");
    android.widget.ImageView ivCameraBackground = rootView.findViewById(R.id.ivCameraBackground);
    if (ivCameraBackground == null) throw new NullPointerException("Missing required view with ID: ivCameraBackground");
    android.widget.ImageView ivCamera = rootView.findViewById(R.id.ivCamera);
    if (ivCamera == null) throw new NullPointerException("Missing required view with ID: ivCamera");
    // The cast comes after all four lookups, so a root that is not a FrameLayout fails with
    // ClassCastException only once every child has been found.
    return new AvatarProfileBinding((android.widget.FrameLayout) rootView, ivAvatar, ivHat, ivCameraBackground, ivCamera);
  }
}

