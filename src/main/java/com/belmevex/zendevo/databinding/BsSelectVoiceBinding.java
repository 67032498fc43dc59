/*
 * Holds typed references to the views of the bs_select_voice layout, so callers reach them without
 * repeated lookups. A binding is built in one of two ways: inflate creates the layout from a
 * LayoutInflater and hands the new root to bind, or a caller passes an already inflated root
 * straight to bind. bind looks up each required child by resource ID, stops at the first one that
 * is absent and throws an exception naming it. Otherwise it passes every view to the private
 * constructor, which stores them in final fields. getRoot returns the top LinearLayout so a host
 * can show the whole layout.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/**
 * Every field is final and set once in the constructor, so a binding always refers to the view
 * tree it was bound to; a fresh inflation needs a new instance.
 */
public final class BsSelectVoiceBinding implements ViewBinding {
  /**
   * Top view of the layout, reachable only through getRoot, which narrows the ViewBinding return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is non-null once construction succeeds, because bind only calls the
   * constructor after every lookup has returned a view.
   */
  @NonNull
  public final ConstraintLayout constraintAudioSpeed;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView5;

  /**
   * ivMeili, ivQingshan, ivRobot and ivRushi are bound by the IDs iv_meili, iv_qingshan, iv_robot
   * and iv_rushi; each field name is its ID in camel case.
   */
  @NonNull
  public final AppCompatImageView ivMeili;

  @NonNull
  public final AppCompatImageView ivQingshan;

  @NonNull
  public final AppCompatImageView ivRobot;

  @NonNull
  public final AppCompatImageView ivRushi;

  @NonNull
  public final AppCompatImageView ivVoiceAvatar;

  @NonNull
  public final HorizontalScrollView layoutAllVoice;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final SwitchCompat swQuickSetting;

  /**
   * The view found under this ID is cast to CustomTextView when bind assigns it, so the layout
   * element must be that type or a subclass.
   */
  @NonNull
  public final CustomTextView tvAudioSpeed;

  @NonNull
  public final CustomTextView tvBsLabel;

  @NonNull
  public final CustomTextView tvInternetHint;

  @NonNull
  public final CustomTextView tvSettingHint;

  /**
   * Unlike the neighbouring text fields this one is a plain TextView, so only TextView methods are
   * available through it.
   */
  @NonNull
  public final TextView tvShowQuickSetting;

  @NonNull
  public final CustomTextView tvVoiceName;

  /**
   * Private so that instances come only from bind, which has already checked that no argument is
   * null; the constructor just stores references.
   */
  private BsSelectVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintAudioSpeed, @NonNull AppCompatImageView imageView3,
      @NonNull AppCompatImageView imageView5, @NonNull AppCompatImageView ivMeili,
      @NonNull AppCompatImageView ivQingshan, @NonNull AppCompatImageView ivRobot,
      @NonNull AppCompatImageView ivRushi, @NonNull AppCompatImageView ivVoiceAvatar,
      @NonNull HorizontalScrollView layoutAllVoice, @NonNull AppCompatSeekBar seekBar,
      @NonNull SwitchCompat swQuickSetting, @NonNull CustomTextView tvAudioSpeed,
      @NonNull CustomTextView tvBsLabel, @NonNull CustomTextView tvInternetHint,
      @NonNull CustomTextView tvSettingHint, @NonNull TextView tvShowQuickSetting,
      @NonNull CustomTextView tvVoiceName) {
    this.rootView = rootView;
    this.constraintAudioSpeed = constraintAudioSpeed;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.ivMeili = ivMeili;
    this.ivQingshan = ivQingshan;
    this.ivRobot = ivRobot;
    this.ivRushi = ivRushi;
    this.ivVoiceAvatar = ivVoiceAvatar;
    this.layoutAllVoice = layoutAllVoice;
    this.seekBar = seekBar;
    this.swQuickSetting = swQuickSetting;
    this.tvAudioSpeed = tvAudioSpeed;
    this.tvBsLabel = tvBsLabel;
    this.tvInternetHint = tvInternetHint;
    this.tvSettingHint = tvSettingHint;
    this.tvShowQuickSetting = tvShowQuickSetting;
    this.tvVoiceName = tvVoiceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSelectVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSelectVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always attaching with false lets the inflater build layout params for
    // parent yet still return the new root, since LayoutInflater returns the parent instead when
    // it attaches.
    View root = inflater.inflate(R.layout.bs_select_voice, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSelectVoiceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single failure exit: a null lookup breaks out with id still holding
    // the failing ID. Lookups run in fixed order, so if imageView3 and tv_voice_name are both
    // missing, the error names imageView3.
    missingId: {
      id = R.id.constraintAudioSpeed;
      // findChildViewById searches under rootView, and the result is cast to the declared type at
      // this assignment, so a view of another class under the ID fails with ClassCastException,
      // not null.
      ConstraintLayout constraintAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (constraintAudioSpeed == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.iv_meili;
      AppCompatImageView ivMeili = ViewBindings.findChildViewById(rootView, id);
      if (ivMeili == null) {
        break missingId;
      }

      id = R.id.iv_qingshan;
      AppCompatImageView ivQingshan = ViewBindings.findChildViewById(rootView, id);
      if (ivQingshan == null) {
        break missingId;
      }

      id = R.id.iv_robot;
      AppCompatImageView ivRobot = ViewBindings.findChildViewById(rootView, id);
      if (ivRobot == null) {
        break missingId;
      }

      id = R.id.iv_rushi;
      AppCompatImageView ivRushi = ViewBindings.findChildViewById(rootView, id);
      if (ivRushi == null) {
        break missingId;
      }

      id = R.id.iv_voice_avatar;
      AppCompatImageView ivVoiceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceAvatar == null) {
        break missingId;
      }

      id = R.id.layout_all_voice;
      HorizontalScrollView layoutAllVoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllVoice == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.sw_quick_setting;
      SwitchCompat swQuickSetting = ViewBindings.findChildViewById(rootView, id);
      if (swQuickSetting == null) {
        break missingId;
      }

      id = R.id.tvAudioSpeed;
      CustomTextView tvAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      CustomTextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.tv_internet_hint;
      CustomTextView tvInternetHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInternetHint == null) {
        break missingId;
      }

      id = R.id.tv_setting_hint;
      CustomTextView tvSettingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingHint == null) {
        break missingId;
      }

      id = R.id.tv_show_quick_setting;
      TextView tvShowQuickSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvShowQuickSetting == null) {
        break missingId;
      }

      id = R.id.tv_voice_name;
      CustomTextView tvVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceName == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast also requires the root itself
      // to be a LinearLayout.
      return new BsSelectVoiceBinding((LinearLayout) rootView, constraintAudioSpeed, imageView3,
          imageView5, ivMeili, ivQingshan, ivRobot, ivRushi, ivVoiceAvatar, layoutAllVoice,
          seekBar, swQuickSetting, tvAudioSpeed, tvBsLabel, tvInternetHint, tvSettingHint,
          tvShowQuickSetting, tvVoiceName);
    }
    // Turns the ID left by the failed lookup into its full resource name, such as
    // com.belmevex.zendevo:id/tv_voice_name, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
