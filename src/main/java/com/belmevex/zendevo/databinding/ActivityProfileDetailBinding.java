/*
 * Gives the profile editing screen typed access to its six required views. The inflate overloads
 * build the tree unattached, optionally attach it, and pass the root to bind. bind looks up each
 * view with View.findViewById and throws as soon as one is absent, naming it with a hand-written
 * string. Only after that does the private constructor receive all six. Types are written with
 * fully qualified names instead of imports.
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
 * Binding for activity_profile_detail (activity/profile/ProfileDetailActivity): the back button, the avatar, the user name and password editors and the save button.
 */
public final class ActivityProfileDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView btnBack;

  /**
   * Custom views from the profile view package; the layout's elements must be of these classes for
   * the assignments in bind to succeed.
   */
  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewAvatarProfile avatar;

  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewUsernameProfile username;

  @NonNull
  public final com.belmevex.zendevo.view.profile.ViewPasswordProfile password;

  @NonNull
  public final android.widget.TextView btnSave;

  @NonNull
  public final android.widget.ProgressBar progress;

  /**
   * Only bind calls this, after all six checks passed.
   */
  private ActivityProfileDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btnBack, @NonNull com.belmevex.zendevo.view.profile.ViewAvatarProfile avatar, @NonNull com.belmevex.zendevo.view.profile.ViewUsernameProfile username, @NonNull com.belmevex.zendevo.view.profile.ViewPasswordProfile password, @NonNull android.widget.TextView btnSave, @NonNull android.widget.ProgressBar progress) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.avatar = avatar;
    this.username = username;
    this.password = password;
    this.btnSave = btnSave;
    this.progress = progress;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the layout root; addView attaches it afterwards
    // when requested.
    View root = inflater.inflate(R.layout.activity_profile_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileDetailBinding bind(@NonNull View rootView) {
    // Each id is checked right after its lookup, so the first absent view stops bind. The literal
    // name in each message must be kept in step with its id by hand.
    android.widget.ImageView btnBack = rootView.findViewById(R.id.btnBack);
    if (btnBack == null) throw new NullPointerException("Missing required view with ID: btnBack");
    com.belmevex.zendevo.view.profile.ViewAvatarProfile avatar = rootView.findViewById(R.id.avatar);
    if (avatar == null) throw new NullPointerException("Missing required view with ID: avatar");
    com.belmevex.zendevo.view.profile.ViewUsernameProfile username = rootView.findViewById(R.id.username);
    if (username == null) throw new NullPointerException("Missing required view with ID: username");
    com.belmevex.zendevo.view.profile.ViewPasswordProfile password = rootView.findViewById(R.id.password);
    if (password == null) throw new NullPointerException("Missing required view with ID: password");
    android.widget.TextView btnSave = rootView.findViewById(R.id.btnSave);
    if (btnSave == null) throw new NullPointerException("Missing required view with ID: btnSave");
    android.widget.ProgressBar progress = rootView.findViewById(R.id.progress);
    if (progress == null) throw new NullPointerException("Missing required view with ID: progress");
    // The cast needs the layout's top element to be a LinearLayout.
    return new ActivityProfileDetailBinding((android.widget.LinearLayout) rootView, btnBack, avatar, username, password, btnSave, progress);
  }
}

