/*
 * Binds the lock screen notification layout: inflate loads R.layout.layout_lockscreen_notification
 * and bind gathers two ImageViews and six TextViews from under the RelativeLayout root. The root
 * is exposed twice, through getRoot() and through the public parent field. Callers fill the word,
 * pinyin, the two meanings with their numbers, and wire the speaker and next images through these
 * fields.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutLockscreenNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgSpeaker;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvMean1;

  @NonNull
  public final TextView tvMean2;

  @NonNull
  public final TextView tvMeanNum1;

  @NonNull
  public final TextView tvMeanNum2;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvWord;

  private LayoutLockscreenNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgNext, @NonNull ImageView imgSpeaker, @NonNull RelativeLayout parent,
      @NonNull TextView tvMean1, @NonNull TextView tvMean2, @NonNull TextView tvMeanNum1,
      @NonNull TextView tvMeanNum2, @NonNull TextView tvPinyin, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.imgNext = imgNext;
    this.imgSpeaker = imgSpeaker;
    this.parent = parent;
    this.tvMean1 = tvMean1;
    this.tvMean2 = tvMean2;
    this.tvMeanNum1 = tvMeanNum1;
    this.tvMeanNum2 = tvMeanNum2;
    this.tvPinyin = tvPinyin;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLockscreenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLockscreenNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is built unattached and returned as is; a non-null parent only shapes its layout
    // params, and attachToParent true requires parent to be non-null since addView is called on
    // it.
    View root = inflater.inflate(R.layout.layout_lockscreen_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLockscreenNotificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup assigns id first, so a break always leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.imgNext;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgSpeaker;
      ImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      // parent is the root itself, not a lookup, so this step cannot fail and does not change id;
      // a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tvMean1;
      TextView tvMean1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMean1 == null) {
        break missingId;
      }

      id = R.id.tvMean2;
      TextView tvMean2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMean2 == null) {
        break missingId;
      }

      id = R.id.tvMeanNum1;
      TextView tvMeanNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanNum1 == null) {
        break missingId;
      }

      id = R.id.tvMeanNum2;
      TextView tvMeanNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanNum2 == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // rootView and parent refer to the same RelativeLayout, so getRoot() and parent return one
      // object.
      return new LayoutLockscreenNotificationBinding((RelativeLayout) rootView, imgNext, imgSpeaker,
          parent, tvMean1, tvMean2, tvMeanNum1, tvMeanNum2, tvPinyin, tvWord);
    }
    // For example, if imgNext and imgSpeaker are found but tvMean1 is missing, id is R.id.tvMean1
    // and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
