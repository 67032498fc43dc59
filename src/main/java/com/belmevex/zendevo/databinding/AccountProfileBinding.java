/*
 * Holds typed references to the views of the account_profile layout. inflate turns the layout into
 * a view tree and passes its root to bind. bind looks up each required id and throws a
 * NullPointerException naming the first one it cannot find. Only when every view is present does
 * the private constructor keep them, and getRoot returns the root, which must be a
 * ConstraintLayout.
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
 * Binding for account_profile (view/profile/ViewAccountProfile): the avatar with its hat, the name and badge, the edit button, the level and note chips of a signed-in user and the sign-in and register buttons of a guest.
 */
public final class AccountProfileBinding implements ViewBinding {
  /**
   * The root that bind was given, returned by getRoot; it is never looked up by id.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Each public view field below is assigned once in the constructor and is never null once bind
   * has returned.
   */
  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;

  @NonNull
  public final android.widget.ImageView ivHat;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvUsername;

  @NonNull
  public final android.widget.ImageView imgBadgeUser;

  @NonNull
  public final android.widget.FrameLayout btnEdit;

  /**
   * userOption and anonymousOption are both always bound; this class sets no visibility on either,
   * so showing one or the other happens outside it.
   */
  @NonNull
  public final android.widget.LinearLayout userOption;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvLevel;

  @NonNull
  public final com.belmevex.zendevo.core.base.custom.CustomTextView tvNote;

  @NonNull
  public final android.widget.LinearLayout anonymousOption;

  @NonNull
  public final android.widget.TextView tvLogin;

  @NonNull
  public final android.widget.TextView tvRegister;

  /**
   * Private: instances come only from bind, after every view was found.
   */
  private AccountProfileBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull de.hdodenhof.circleimageview.CircleImageView ivAvatar, @NonNull android.widget.ImageView ivHat, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvUsername, @NonNull android.widget.ImageView imgBadgeUser, @NonNull android.widget.FrameLayout btnEdit, @NonNull android.widget.LinearLayout userOption, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvLevel, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvNote, @NonNull android.widget.LinearLayout anonymousOption, @NonNull android.widget.TextView tvLogin, @NonNull android.widget.TextView tvRegister) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivHat = ivHat;
    this.tvUsername = tvUsername;
    this.imgBadgeUser = imgBadgeUser;
    this.btnEdit = btnEdit;
    this.userOption = userOption;
    this.tvLevel = tvLevel;
    this.tvNote = tvNote;
    this.anonymousOption = anonymousOption;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
  }

  /**
   * Returns the same root each call; when inflate ran without attaching, the caller still has to
   * place this view somewhere.
   */
  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is left unattached.
   */
  @NonNull
  public static AccountProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than the parent; the
    // parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.account_profile, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, so a parent is required whenever
      // attaching is asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountProfileBinding bind(@NonNull View rootView) {
    // findViewById searches rootView itself as well as its descendants, and returns the first view
    // with that id.
    de.hdodenhof.circleimageview.CircleImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
    // Checks run in field order, and the first missing id ends bind. The message carries the id as
    // written in the code, for example "Missing required view with ID: tvLevel".
    if (ivAvatar == null) throw new NullPointerException("Missing required view with ID: ivAvatar");
    android.widget.ImageView ivHat = rootView.findViewById(R.id.ivHat);
    if (ivHat == null) throw new NullPointerException("Missing required view with ID: ivHat");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvUsername = rootView.findViewById(R.id.tvUsername);
    if (tvUsername == null) throw new NullPointerException("Missing required view with ID: tvUsername");
    android.widget.ImageView imgBadgeUser = rootView.findViewById(R.id.imgBadgeUser);
    if (imgBadgeUser == null) throw new NullPointerException("Missing required view with ID: imgBadgeUser");
    android.widget.FrameLayout btnEdit = rootView.findViewById(R.id.btnEdit);
    if (btnEdit == null) throw new NullPointerException("Missing required view with ID: btnEdit");
    android.widget.LinearLayout userOption = rootView.findViewById(R.id.userOption);
    if (userOption == null) throw new NullPointerException("Missing required view with ID: userOption");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvLevel = rootView.findViewById(R.id.tvLevel);
    if (tvLevel == null) throw new NullPointerException("Missing required view with ID: tvLevel");
    com.belmevex.zendevo.core.base.custom.CustomTextView tvNote = rootView.findViewById(R.id.tvNote);
    if (tvNote == null) throw new NullPointerException("Missing required view with ID: tvNote");
    android.widget.LinearLayout anonymousOption = rootView.findViewById(R.id.anonymousOption);
    if (anonymousOption == null) throw new NullPointerException("Missing required view with ID: anonymousOption");
    android.widget.TextView tvLogin = rootView.findViewById(R.id.tvLogin);
    if (tvLogin == null) throw new NullPointerException("Missing required view with ID: tvLogin");
    android.widget.TextView tvRegister = rootView.findViewById(R.id.tvRegister);
    if (tvRegister == null) throw new NullPointerException("Missing required view with ID: tvRegister");
    // The root is cast to ConstraintLayout; binding a tree with another root type throws
    // ClassCastException after all lookups passed.
    return new AccountProfileBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, ivAvatar, ivHat, tvUsername, imgBadgeUser, btnEdit, userOption, tvLevel, tvNote, anonymousOption, tvLogin, tvRegister);
  }
}

