/*
 * Connects the practice screen's layout to typed, final view references. The inflate overloads
 * build the tree from R.layout.activity_practice and pass its root to bind. bind looks up every
 * required child by ID and only then calls the private constructor. A caller therefore gets either
 * a fully populated instance or a NullPointerException naming the first ID that could not be
 * found. The placeHolder member is a nested binding built from a child view rather than a view
 * itself, and no member changes after construction.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.furigana.FuriganaWebView;

public final class ActivityPracticeBinding implements ViewBinding {
  /**
   * The view bind received, cast to CoordinatorLayout; getRoot returns this same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final ConstraintLayout constraintBottomSheet;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final RelativeLayout frameSettingChild;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView imgImgSwitch;

  @NonNull
  public final AppCompatImageView imgReport;

  @NonNull
  public final AppCompatImageView imgSetting;

  @NonNull
  public final AppCompatImageView imgSpeakerBottomSheet;

  @NonNull
  public final AppCompatImageView imgStatus;

  @NonNull
  public final LinearLayout lnPlaceHolder;

  @NonNull
  public final LinearLayout lnWordStatus;

  @NonNull
  public final ProgressBar pgPractice;

  /**
   * A binding rather than a view: bind finds the place_holder child as a plain View and stores
   * what PlaceHolderBinding.bind returns for it.
   */
  @NonNull
  public final PlaceHolderBinding placeHolder;

  @NonNull
  public final FuriganaWebView tvAnswerFurigana;

  @NonNull
  public final TextView tvAnswerLabel;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvContinueBottomSheet;

  @NonNull
  public final FuriganaWebView tvQuestion;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvSetting1;

  @NonNull
  public final TextView tvSetting2;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View viewClickable;

  @NonNull
  public final ViewPager2 vpPractice;

  /**
   * Private, so instances come only from bind (directly or through inflate), which has already
   * checked that every argument was found; the constructor just stores the references.
   */
  private ActivityPracticeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout adsView, @NonNull ConstraintLayout constraintBottomSheet,
      @NonNull ConstraintLayout constraintContent, @NonNull ConstraintLayout constraintToolbar,
      @NonNull RelativeLayout frameSettingChild, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView imgImgSwitch, @NonNull AppCompatImageView imgReport,
      @NonNull AppCompatImageView imgSetting, @NonNull AppCompatImageView imgSpeakerBottomSheet,
      @NonNull AppCompatImageView imgStatus, @NonNull LinearLayout lnPlaceHolder,
      @NonNull LinearLayout lnWordStatus, @NonNull ProgressBar pgPractice,
      @NonNull PlaceHolderBinding placeHolder, @NonNull FuriganaWebView tvAnswerFurigana,
      @NonNull TextView tvAnswerLabel, @NonNull TextView tvContinue,
      @NonNull TextView tvContinueBottomSheet, @NonNull FuriganaWebView tvQuestion,
      @NonNull TextView tvResult, @NonNull TextView tvSetting1, @NonNull TextView tvSetting2,
      @NonNull TextView tvStatus, @NonNull View viewClickable, @NonNull ViewPager2 vpPractice) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.constraintBottomSheet = constraintBottomSheet;
    this.constraintContent = constraintContent;
    this.constraintToolbar = constraintToolbar;
    this.frameSettingChild = frameSettingChild;
    this.imgBack = imgBack;
    this.imgImgSwitch = imgImgSwitch;
    this.imgReport = imgReport;
    this.imgSetting = imgSetting;
    this.imgSpeakerBottomSheet = imgSpeakerBottomSheet;
    this.imgStatus = imgStatus;
    this.lnPlaceHolder = lnPlaceHolder;
    this.lnWordStatus = lnWordStatus;
    this.pgPractice = pgPractice;
    this.placeHolder = placeHolder;
    this.tvAnswerFurigana = tvAnswerFurigana;
    this.tvAnswerLabel = tvAnswerLabel;
    this.tvContinue = tvContinue;
    this.tvContinueBottomSheet = tvContinueBottomSheet;
    this.tvQuestion = tvQuestion;
    this.tvResult = tvResult;
    this.tvSetting1 = tvSetting1;
    this.tvSetting2 = tvSetting2;
    this.tvStatus = tvStatus;
    this.viewClickable = viewClickable;
    this.vpPractice = vpPractice;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout so callers can use it without
   * casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is inflated without layout parameters generated from a
   * container and stays unattached until the caller places getRoot() somewhere.
   */
  @NonNull
  public static ActivityPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate always gets false for attaching, so a non-null parent only supplies layout
   * parameters for the new root. Attaching is done separately with addView, and parent must be
   * non-null whenever attachToParent is true because addView is called on it directly.
   */
  @NonNull
  public static ActivityPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so if a required view is missing the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  /**
   * Checks the required views one by one in field order and stops at the first null, so an
   * incomplete layout never yields a partial binding. Example: if adsView and imgBack are both
   * absent, the search ends at adsView and the message names only adsView.
   */
  @NonNull
  public static ActivityPracticeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the last ID assigned before a break is still available
    // for the error message.
    int id;
    // The success path returns from inside this block, so the statements after it run only when a
    // break signalled a missing view.
    missingId: {
      // id is set before each lookup, which lets the code after the block report exactly which one
      // failed. findChildViewById searches below rootView and its result is typed by the variable
      // it is assigned to, so a view of a different class would raise ClassCastException here
      // instead of returning null.
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.constraintBottomSheet;
      ConstraintLayout constraintBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (constraintBottomSheet == null) {
        break missingId;
      }

      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.frameSettingChild;
      RelativeLayout frameSettingChild = ViewBindings.findChildViewById(rootView, id);
      if (frameSettingChild == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgImgSwitch;
      AppCompatImageView imgImgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgImgSwitch == null) {
        break missingId;
      }

      id = R.id.imgReport;
      AppCompatImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.imgSpeakerBottomSheet;
      AppCompatImageView imgSpeakerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeakerBottomSheet == null) {
        break missingId;
      }

      id = R.id.imgStatus;
      AppCompatImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.lnPlaceHolder;
      LinearLayout lnPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (lnPlaceHolder == null) {
        break missingId;
      }

      id = R.id.lnWordStatus;
      LinearLayout lnWordStatus = ViewBindings.findChildViewById(rootView, id);
      if (lnWordStatus == null) {
        break missingId;
      }

      id = R.id.pg_practice;
      ProgressBar pgPractice = ViewBindings.findChildViewById(rootView, id);
      if (pgPractice == null) {
        break missingId;
      }

      // Fetched as a plain View because only its presence is checked here; it reaches
      // PlaceHolderBinding.bind after the null check, so that method never receives null.
      id = R.id.place_holder;
      View place_holder = ViewBindings.findChildViewById(rootView, id);
      if (place_holder == null) {
        break missingId;
      }
      PlaceHolderBinding placeHolder = PlaceHolderBinding.bind(place_holder);

      id = R.id.tvAnswerFurigana;
      FuriganaWebView tvAnswerFurigana = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerFurigana == null) {
        break missingId;
      }

      id = R.id.tvAnswerLabel;
      TextView tvAnswerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerLabel == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvContinueBottomSheet;
      TextView tvContinueBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueBottomSheet == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      FuriganaWebView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvSetting1;
      TextView tvSetting1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting1 == null) {
        break missingId;
      }

      id = R.id.tvSetting2;
      TextView tvSetting2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting2 == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.viewClickable;
      View viewClickable = ViewBindings.findChildViewById(rootView, id);
      if (viewClickable == null) {
        break missingId;
      }

      id = R.id.vpPractice;
      ViewPager2 vpPractice = ViewBindings.findChildViewById(rootView, id);
      if (vpPractice == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView itself must be a CoordinatorLayout,
      // otherwise this cast throws ClassCastException.
      return new ActivityPracticeBinding((CoordinatorLayout) rootView, adsView,
          constraintBottomSheet, constraintContent, constraintToolbar, frameSettingChild, imgBack,
          imgImgSwitch, imgReport, imgSetting, imgSpeakerBottomSheet, imgStatus, lnPlaceHolder,
          lnWordStatus, pgPractice, placeHolder, tvAnswerFurigana, tvAnswerLabel, tvContinue,
          tvContinueBottomSheet, tvQuestion, tvResult, tvSetting1, tvSetting2, tvStatus,
          viewClickable, vpPractice);
    }
    // Turns the numeric ID into a readable name in the form "package:id/entry", for example
    // "com.belmevex.zendevo:id/tvStatus", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break; because nothing is returned on that path, callers never need to
    // null-check individual fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
