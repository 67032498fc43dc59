/*
 * Holds direct, typed references to the views of the activity_sign_in layout that have ids, so
 * callers read fields instead of searching the tree themselves. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up each required id under that root in a fixed
 * order and, only when all are found, passes them to the private constructor. The first id that
 * cannot be found makes bind throw a NullPointerException naming that id, so a finished instance
 * never holds a null view. Every field is final and set once, and the root view also serves as
 * layoutAccount.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ActivitySignInBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind casts the view it receives to RelativeLayout,
   * so a root of any other class fails with a ClassCastException rather than a missing-id error.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field and the five button-like fields after it are declared as TextView. bind assigns
   * each lookup result to a variable of the same type, so if the layout puts a view of an
   * unrelated class under one of these ids, bind throws a ClassCastException. A change of widget
   * class must be made here, in the constructor parameters and in bind together.
   */
  @NonNull
  public final TextView btnCreateAccount;

  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final TextView btnSignUp;

  @NonNull
  public final TextView btnSigninApple;

  @NonNull
  public final TextView btnSigninFacebook;

  @NonNull
  public final TextView btnSigninGoogle;

  @NonNull
  public final CardView cardSignIn;

  @NonNull
  public final CardView cardSignUp;

  /**
   * bind requires this CheckBox like every other id. A layout without it cannot be bound at all;
   * bind does not leave the field null.
   */
  @NonNull
  public final CheckBox checkbox;

  /**
   * The five EditText fields each come from their own id, edt_email, edt_password and the three
   * edt_signup_* ids. The code shown here does not link them to one another or to any error field;
   * that pairing exists only in whatever uses the binding.
   */
  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtSignupConfirmPassword;

  @NonNull
  public final EditText edtSignupEmail;

  @NonNull
  public final EditText edtSignupPassword;

  /**
   * Three distinct ImageView fields found by three distinct ids. Nothing in this class ties any of
   * them to a particular password field.
   */
  @NonNull
  public final ImageView imgShowPassword;

  @NonNull
  public final ImageView imgShowPassword1;

  @NonNull
  public final ImageView imgShowPassword2;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Typed with RoundedImageView from the com.makeramen library, so the view under ivZendevo in the
   * layout must be that class or a subclass.
   */
  @NonNull
  public final RoundedImageView ivZendevo;

  /**
   * Not found by id. bind stores the root view itself here, so layoutAccount and getRoot() return
   * the same object.
   */
  @NonNull
  public final RelativeLayout layoutAccount;

  @NonNull
  public final RelativeLayout layoutCloud;

  /**
   * The only FrameLayout field. bind expects the view under layoutProgress to be a FrameLayout or
   * a subclass of it.
   */
  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final RelativeLayout layoutTemp;

  @NonNull
  public final TextView tvBottomHint;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvIAgreeWithBlahBlah;

  @NonNull
  public final TextView tvNeedToAgree;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvSignupConfirmPasswordError;

  @NonNull
  public final TextView tvSignupEmailError;

  @NonNull
  public final TextView tvSignupPasswordError;

  /**
   * These five fields are plain View references found by the view_* ids, so any widget class in
   * the layout satisfies them.
   */
  @NonNull
  public final View viewEmail;

  @NonNull
  public final View viewPassword;

  @NonNull
  public final View viewSignupConfirmPassword;

  @NonNull
  public final View viewSignupEmail;

  @NonNull
  public final View viewSignupPassword;

  /**
   * Private, so the only caller in this class is bind, which has already checked every argument
   * against null. The constructor just stores the references in parameter order and does no
   * lookups or checks of its own.
   */
  private ActivitySignInBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCreateAccount,
      @NonNull TextView btnSignIn, @NonNull TextView btnSignUp, @NonNull TextView btnSigninApple,
      @NonNull TextView btnSigninFacebook, @NonNull TextView btnSigninGoogle,
      @NonNull CardView cardSignIn, @NonNull CardView cardSignUp, @NonNull CheckBox checkbox,
      @NonNull EditText edtEmail, @NonNull EditText edtPassword,
      @NonNull EditText edtSignupConfirmPassword, @NonNull EditText edtSignupEmail,
      @NonNull EditText edtSignupPassword, @NonNull ImageView imgShowPassword,
      @NonNull ImageView imgShowPassword1, @NonNull ImageView imgShowPassword2,
      @NonNull AppCompatImageView ivBack, @NonNull RoundedImageView ivZendevo,
      @NonNull RelativeLayout layoutAccount, @NonNull RelativeLayout layoutCloud,
      @NonNull FrameLayout layoutProgress, @NonNull RelativeLayout layoutTemp,
      @NonNull TextView tvBottomHint, @NonNull TextView tvEmailError,
      @NonNull TextView tvIAgreeWithBlahBlah, @NonNull TextView tvNeedToAgree,
      @NonNull TextView tvPasswordError, @NonNull TextView tvSignupConfirmPasswordError,
      @NonNull TextView tvSignupEmailError, @NonNull TextView tvSignupPasswordError,
      @NonNull View viewEmail, @NonNull View viewPassword,
      @NonNull View viewSignupConfirmPassword, @NonNull View viewSignupEmail,
      @NonNull View viewSignupPassword) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnSignIn = btnSignIn;
    this.btnSignUp = btnSignUp;
    this.btnSigninApple = btnSigninApple;
    this.btnSigninFacebook = btnSigninFacebook;
    this.btnSigninGoogle = btnSigninGoogle;
    this.cardSignIn = cardSignIn;
    this.cardSignUp = cardSignUp;
    this.checkbox = checkbox;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.edtSignupConfirmPassword = edtSignupConfirmPassword;
    this.edtSignupEmail = edtSignupEmail;
    this.edtSignupPassword = edtSignupPassword;
    this.imgShowPassword = imgShowPassword;
    this.imgShowPassword1 = imgShowPassword1;
    this.imgShowPassword2 = imgShowPassword2;
    this.ivBack = ivBack;
    this.ivZendevo = ivZendevo;
    this.layoutAccount = layoutAccount;
    this.layoutCloud = layoutCloud;
    this.layoutProgress = layoutProgress;
    this.layoutTemp = layoutTemp;
    this.tvBottomHint = tvBottomHint;
    this.tvEmailError = tvEmailError;
    this.tvIAgreeWithBlahBlah = tvIAgreeWithBlahBlah;
    this.tvNeedToAgree = tvNeedToAgree;
    this.tvPasswordError = tvPasswordError;
    this.tvSignupConfirmPasswordError = tvSignupConfirmPasswordError;
    this.tvSignupEmailError = tvSignupEmailError;
    this.tvSignupPasswordError = tvSignupPasswordError;
    this.viewEmail = viewEmail;
    this.viewPassword = viewPassword;
    this.viewSignupConfirmPassword = viewSignupConfirmPassword;
    this.viewSignupEmail = viewSignupEmail;
    this.viewSignupPassword = viewSignupPassword;
  }

  /**
   * Overrides the ViewBinding method with the narrower RelativeLayout return type, so callers get
   * the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the inflated root gets no
   * layout params from any parent.
   */
  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so this returns the layout's own root rather than
    // the parent. A non-null parent is still used to build the root's layout params, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown while the
    // root is already a child of the parent.
    return bind(root);
  }

  /**
   * Accepts any inflated view whose tree matches this layout, not only roots from inflate. Each
   * lookup goes through ViewBindings.findChildViewById, which searches the root's descendants and
   * not the root itself. The generic result is typed by assignment, so a view of the wrong class
   * throws ClassCastException instead of coming back null.
   */
  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step writes id before its lookup, so after a break id still names the view that was
      // not found. For example, if both btn_sign_in and checkbox are absent, bind breaks at
      // btn_sign_in, the earlier of the two, and only that id appears in the message.
      id = R.id.btn_create_account;
      TextView btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      TextView btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      TextView btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.btn_signin_apple;
      TextView btnSigninApple = ViewBindings.findChildViewById(rootView, id);
      if (btnSigninApple == null) {
        break missingId;
      }

      id = R.id.btn_signin_facebook;
      TextView btnSigninFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnSigninFacebook == null) {
        break missingId;
      }

      id = R.id.btn_signin_google;
      TextView btnSigninGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSigninGoogle == null) {
        break missingId;
      }

      id = R.id.cardSignIn;
      CardView cardSignIn = ViewBindings.findChildViewById(rootView, id);
      if (cardSignIn == null) {
        break missingId;
      }

      id = R.id.cardSignUp;
      CardView cardSignUp = ViewBindings.findChildViewById(rootView, id);
      if (cardSignUp == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_signup_confirm_password;
      EditText edtSignupConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtSignupConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edt_signup_email;
      EditText edtSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtSignupEmail == null) {
        break missingId;
      }

      id = R.id.edt_signup_password;
      EditText edtSignupPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtSignupPassword == null) {
        break missingId;
      }

      id = R.id.imgShowPassword;
      ImageView imgShowPassword = ViewBindings.findChildViewById(rootView, id);
      if (imgShowPassword == null) {
        break missingId;
      }

      id = R.id.imgShowPassword1;
      ImageView imgShowPassword1 = ViewBindings.findChildViewById(rootView, id);
      if (imgShowPassword1 == null) {
        break missingId;
      }

      id = R.id.imgShowPassword2;
      ImageView imgShowPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (imgShowPassword2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivZendevo;
      RoundedImageView ivZendevo = ViewBindings.findChildViewById(rootView, id);
      if (ivZendevo == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById only searches below it and would
      // never return it. id is not changed. This cast sits partway through the lookups, so a root
      // that is not a RelativeLayout throws ClassCastException here even when a later id such as
      // layout_cloud is also missing.
      RelativeLayout layoutAccount = (RelativeLayout) rootView;

      id = R.id.layout_cloud;
      RelativeLayout layoutCloud = ViewBindings.findChildViewById(rootView, id);
      if (layoutCloud == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layoutTemp;
      RelativeLayout layoutTemp = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemp == null) {
        break missingId;
      }

      id = R.id.tvBottomHint;
      TextView tvBottomHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomHint == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_i_agree_with_blah_blah;
      TextView tvIAgreeWithBlahBlah = ViewBindings.findChildViewById(rootView, id);
      if (tvIAgreeWithBlahBlah == null) {
        break missingId;
      }

      id = R.id.tv_need_to_agree;
      TextView tvNeedToAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedToAgree == null) {
        break missingId;
      }

      id = R.id.tv_password_error;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tv_signup_confirm_password_error;
      TextView tvSignupConfirmPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupConfirmPasswordError == null) {
        break missingId;
      }

      id = R.id.tv_signup_email_error;
      TextView tvSignupEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupEmailError == null) {
        break missingId;
      }

      id = R.id.tv_signup_password_error;
      TextView tvSignupPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignupPasswordError == null) {
        break missingId;
      }

      id = R.id.view_email;
      View viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_password;
      View viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      id = R.id.view_signup_confirm_password;
      View viewSignupConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewSignupConfirmPassword == null) {
        break missingId;
      }

      id = R.id.view_signup_email;
      View viewSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewSignupEmail == null) {
        break missingId;
      }

      id = R.id.view_signup_password;
      View viewSignupPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewSignupPassword == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again for the rootView field,
      // and layoutAccount is that same object, so the two arguments are identical.
      return new ActivitySignInBinding((RelativeLayout) rootView, btnCreateAccount, btnSignIn,
          btnSignUp, btnSigninApple, btnSigninFacebook, btnSigninGoogle, cardSignIn, cardSignUp,
          checkbox, edtEmail, edtPassword, edtSignupConfirmPassword, edtSignupEmail,
          edtSignupPassword, imgShowPassword, imgShowPassword1, imgShowPassword2, ivBack, ivZendevo,
          layoutAccount, layoutCloud, layoutProgress, layoutTemp, tvBottomHint, tvEmailError,
          tvIAgreeWithBlahBlah, tvNeedToAgree, tvPasswordError, tvSignupConfirmPasswordError,
          tvSignupEmailError, tvSignupPasswordError, viewEmail, viewPassword,
          viewSignupConfirmPassword, viewSignupEmail, viewSignupPassword);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. If
    // the id is unknown to these resources, it throws Resources.NotFoundException instead of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and of both inflate overloads need no try block.
    // Only the first missing id is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
