/*
 * Binds view_password_profile under a LinearLayout root, with widget types written fully
 * qualified. It holds a select row with a drop-down icon, then two matching field groups, one for
 * the new password and one for the repeated one. Each group is a LinearLayout with a lock icon, an
 * EditText, an eye ImageView and an error TextView. Both inflate overloads end in bind, which
 * looks up all twelve children in a fixed order and throws at the first missing id.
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
 * Binding for view_password_profile (view/profile/ViewPasswordProfile): the change-password row and, opened under it, the new and repeated password fields with their lock, eye and error line.
 */
public final class ViewPasswordProfileBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * selectLayout and ivDropDown make up the select row; this class only holds them and does not
   * show, hide or rotate anything.
   */
  @NonNull
  public final android.widget.LinearLayout selectLayout;

  @NonNull
  public final android.widget.ImageView ivDropDown;

  /**
   * newPasswordLayout and renewPasswordLayout are the group containers. The lock, field, eye and
   * error views inside them are also exposed as their own fields, so callers need not search
   * inside the containers.
   */
  @NonNull
  public final android.widget.LinearLayout newPasswordLayout;

  @NonNull
  public final android.widget.ImageView imgNewLock;

  /**
   * The EditText for the new password; this class neither reads nor compares its text with the
   * repeated field.
   */
  @NonNull
  public final android.widget.EditText edtNewPassword;

  /**
   * btnNewEye and btnRenewEye are plain ImageViews here. No listener is set on them in this class,
   * so they do not change the fields' input type by themselves.
   */
  @NonNull
  public final android.widget.ImageView btnNewEye;

  /**
   * tvNewPasswordError and tvRenewPasswordError are ordinary TextViews; this class sets neither
   * their text nor their visibility.
   */
  @NonNull
  public final android.widget.TextView tvNewPasswordError;

  @NonNull
  public final android.widget.LinearLayout renewPasswordLayout;

  @NonNull
  public final android.widget.ImageView imgRenewLock;

  @NonNull
  public final android.widget.EditText edtRenewPassword;

  @NonNull
  public final android.widget.ImageView btnRenewEye;

  @NonNull
  public final android.widget.TextView tvRenewPasswordError;

  private ViewPasswordProfileBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout selectLayout, @NonNull android.widget.ImageView ivDropDown, @NonNull android.widget.LinearLayout newPasswordLayout, @NonNull android.widget.ImageView imgNewLock, @NonNull android.widget.EditText edtNewPassword, @NonNull android.widget.ImageView btnNewEye, @NonNull android.widget.TextView tvNewPasswordError, @NonNull android.widget.LinearLayout renewPasswordLayout, @NonNull android.widget.ImageView imgRenewLock, @NonNull android.widget.EditText edtRenewPassword, @NonNull android.widget.ImageView btnRenewEye, @NonNull android.widget.TextView tvRenewPasswordError) {
    this.rootView = rootView;
    this.selectLayout = selectLayout;
    this.ivDropDown = ivDropDown;
    this.newPasswordLayout = newPasswordLayout;
    this.imgNewLock = imgNewLock;
    this.edtNewPassword = edtNewPassword;
    this.btnNewEye = btnNewEye;
    this.tvNewPasswordError = tvNewPasswordError;
    this.renewPasswordLayout = renewPasswordLayout;
    this.imgRenewLock = imgRenewLock;
    this.edtRenewPassword = edtRenewPassword;
    this.btnRenewEye = btnRenewEye;
    this.tvRenewPasswordError = tvRenewPasswordError;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPasswordProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPasswordProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The addView below attaches the root and fails
    // if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.view_password_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPasswordProfileBinding bind(@NonNull View rootView) {
    // findViewById on the root searches the root and its descendants, and the assignment casts to
    // the declared type. A wrong widget class under an id throws ClassCastException rather than
    // the missing-view error.
    android.widget.LinearLayout selectLayout = rootView.findViewById(R.id.selectLayout);
    // Each check throws with a fixed short id name, and the sequence stops at the first failure.
    // With both selectLayout and edtRenewPassword absent, only selectLayout is reported.
    if (selectLayout == null) throw new NullPointerException("Missing required view with ID: selectLayout");
    android.widget.ImageView ivDropDown = rootView.findViewById(R.id.ivDropDown);
    if (ivDropDown == null) throw new NullPointerException("Missing required view with ID: ivDropDown");
    android.widget.LinearLayout newPasswordLayout = rootView.findViewById(R.id.newPasswordLayout);
    if (newPasswordLayout == null) throw new NullPointerException("Missing required view with ID: newPasswordLayout");
    android.widget.ImageView imgNewLock = rootView.findViewById(R.id.imgNewLock);
    if (imgNewLock == null) throw new NullPointerException("Missing required view with ID: imgNewLock");
    android.widget.EditText edtNewPassword = rootView.findViewById(R.id.edtNewPassword);
    if (edtNewPassword == null) throw new NullPointerException("Missing required view with ID: edtNewPassword");
    android.widget.ImageView btnNewEye = rootView.findViewById(R.id.btnNewEye);
    if (btnNewEye == null) throw new NullPointerException("Missing required view with ID: btnNewEye");
    android.widget.TextView tvNewPasswordError = rootView.findViewById(R.id.tvNewPasswordError);
    if (tvNewPasswordError == null) throw new NullPointerException("Missing required view with ID: tvNewPasswordError");
    // The repeated-password group is checked only after all five new-password views are found,
    // mirroring the field order.
    android.widget.LinearLayout renewPasswordLayout = rootView.findViewById(R.id.renewPasswordLayout);
    if (renewPasswordLayout == null) throw new NullPointerException("Missing required view with ID: renewPasswordLayout");
    android.widget.ImageView imgRenewLock = rootView.findViewById(R.id.imgRenewLock);
    if (imgRenewLock == null) throw new NullPointerException("Missing required view with ID: imgRenewLock");
    android.widget.EditText edtRenewPassword = rootView.findViewById(R.id.edtRenewPassword);
    if (edtRenewPassword == null) throw new NullPointerException("Missing required view with ID: edtRenewPassword");
    android.widget.ImageView btnRenewEye = rootView.findViewById(R.id.btnRenewEye);
    if (btnRenewEye == null) throw new NullPointerException("Missing required view with ID: btnRenewEye");
    android.widget.TextView tvRenewPasswordError = rootView.findViewById(R.id.tvRenewPasswordError);
    if (tvRenewPasswordError == null) throw new NullPointerException("Missing required view with ID: tvRenewPasswordError");
    // The constructor takes the thirteen views in the same order as the fields, root first. The
    // cast needs the layout's root element to be a LinearLayout.
    return new ViewPasswordProfileBinding((android.widget.LinearLayout) rootView, selectLayout, ivDropDown, newPasswordLayout, imgNewLock, edtNewPassword, btnNewEye, tvNewPasswordError, renewPasswordLayout, imgRenewLock, edtRenewPassword, btnRenewEye, tvRenewPasswordError);
  }
}

