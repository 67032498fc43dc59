/*
 * Holds typed references to the views of the bs_settings_flashcard layout, so callers reach its
 * image views, switches, spinner, text views and nested layouts without their own findViewById
 * calls. Both inflate overloads build the view tree and pass it to bind. bind looks up each child
 * by resource ID in a fixed order and then hands them all to the private constructor. An instance
 * exists only when every lookup succeeded, so every public field is non-null for the object's
 * whole life. The root must be a LinearLayout; it is returned by getRoot and is also exposed as
 * sheetContent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.NumberView;

public final class BsSettingsFlashcardBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind casts the view it is given to
   * LinearLayout, so a root of any other type fails that cast and no binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSettingAutoNext;

  @NonNull
  public final AppCompatImageView ivSettingDisplay;

  @NonNull
  public final AppCompatImageView ivSettingSpeak;

  @NonNull
  public final AppCompatImageView ivSettingSpeakMean;

  @NonNull
  public final AppCompatImageView ivSettingsRandom;

  @NonNull
  public final RelativeLayout layoutAutoFlip;

  /**
   * bind only requires that the number_view ID resolves to a view of this class; the assignment
   * there casts to NumberView, so a view of another class throws ClassCastException.
   */
  @NonNull
  public final NumberView numberView;

  /**
   * Not a looked-up child: bind fills it with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout sheetContent;

  /**
   * Nothing in this class sets the spinner's adapter or selection; whoever holds the binding does
   * that.
   */
  @NonNull
  public final Spinner spnDisplay;

  @NonNull
  public final SwitchCompat swAutoFlip;

  @NonNull
  public final SwitchCompat swAutoNext;

  @NonNull
  public final SwitchCompat swRandom;

  @NonNull
  public final SwitchCompat swSettingMeanBack;

  @NonNull
  public final SwitchCompat swSettingMeanFront;

  @NonNull
  public final SwitchCompat swSettingPinyinBack;

  @NonNull
  public final SwitchCompat swSettingPinyinFront;

  @NonNull
  public final SwitchCompat swSettingWordBack;

  @NonNull
  public final SwitchCompat swSettingWordFront;

  @NonNull
  public final SwitchCompat swSpeak;

  @NonNull
  public final SwitchCompat swSpeakMean;

  /**
   * The tvSeting names match the tv_seting resource IDs used in bind; keep field and ID pairs in
   * step when renaming.
   */
  @NonNull
  public final CustomTextView tvSetingRandom;

  @NonNull
  public final CustomTextView tvSetingSpeak;

  @NonNull
  public final CustomTextView tvSetingSpeakMean;

  @NonNull
  public final CustomTextView tvSettingAutoFlip;

  @NonNull
  public final CustomTextView tvSettingAutoNext;

  @NonNull
  public final CustomTextView tvSettingDisplay;

  @NonNull
  public final CustomTextView tvSettingMean;

  /**
   * A plain TextView, unlike the CustomTextView labels next to it. The assignment in bind casts to
   * this type, so the view under tv_setting_mean_icon must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView tvSettingMeanIcon;

  @NonNull
  public final CustomTextView tvSettingPinyin;

  @NonNull
  public final TextView tvSettingPinyinIcon;

  @NonNull
  public final CustomTextView tvSettingWord;

  @NonNull
  public final TextView tvSettingWordIcon;

  /**
   * Private, so only bind creates instances, and only after every lookup succeeded. Eleven
   * SwitchCompat parameters sit next to each other, so swapping two of them in bind's call would
   * still compile and silently wire the wrong switch.
   */
  private BsSettingsFlashcardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSettingAutoNext, @NonNull AppCompatImageView ivSettingDisplay,
      @NonNull AppCompatImageView ivSettingSpeak, @NonNull AppCompatImageView ivSettingSpeakMean,
      @NonNull AppCompatImageView ivSettingsRandom, @NonNull RelativeLayout layoutAutoFlip,
      @NonNull NumberView numberView, @NonNull LinearLayout sheetContent,
      @NonNull Spinner spnDisplay, @NonNull SwitchCompat swAutoFlip,
      @NonNull SwitchCompat swAutoNext, @NonNull SwitchCompat swRandom,
      @NonNull SwitchCompat swSettingMeanBack, @NonNull SwitchCompat swSettingMeanFront,
      @NonNull SwitchCompat swSettingPinyinBack, @NonNull SwitchCompat swSettingPinyinFront,
      @NonNull SwitchCompat swSettingWordBack, @NonNull SwitchCompat swSettingWordFront,
      @NonNull SwitchCompat swSpeak, @NonNull SwitchCompat swSpeakMean,
      @NonNull CustomTextView tvSetingRandom, @NonNull CustomTextView tvSetingSpeak,
      @NonNull CustomTextView tvSetingSpeakMean, @NonNull CustomTextView tvSettingAutoFlip,
      @NonNull CustomTextView tvSettingAutoNext, @NonNull CustomTextView tvSettingDisplay,
      @NonNull CustomTextView tvSettingMean, @NonNull TextView tvSettingMeanIcon,
      @NonNull CustomTextView tvSettingPinyin, @NonNull TextView tvSettingPinyinIcon,
      @NonNull CustomTextView tvSettingWord, @NonNull TextView tvSettingWordIcon) {
    this.rootView = rootView;
    this.ivSettingAutoNext = ivSettingAutoNext;
    this.ivSettingDisplay = ivSettingDisplay;
    this.ivSettingSpeak = ivSettingSpeak;
    this.ivSettingSpeakMean = ivSettingSpeakMean;
    this.ivSettingsRandom = ivSettingsRandom;
    this.layoutAutoFlip = layoutAutoFlip;
    this.numberView = numberView;
    this.sheetContent = sheetContent;
    this.spnDisplay = spnDisplay;
    this.swAutoFlip = swAutoFlip;
    this.swAutoNext = swAutoNext;
    this.swRandom = swRandom;
    this.swSettingMeanBack = swSettingMeanBack;
    this.swSettingMeanFront = swSettingMeanFront;
    this.swSettingPinyinBack = swSettingPinyinBack;
    this.swSettingPinyinFront = swSettingPinyinFront;
    this.swSettingWordBack = swSettingWordBack;
    this.swSettingWordFront = swSettingWordFront;
    this.swSpeak = swSpeak;
    this.swSpeakMean = swSpeakMean;
    this.tvSetingRandom = tvSetingRandom;
    this.tvSetingSpeak = tvSetingSpeak;
    this.tvSetingSpeakMean = tvSetingSpeakMean;
    this.tvSettingAutoFlip = tvSettingAutoFlip;
    this.tvSettingAutoNext = tvSettingAutoNext;
    this.tvSettingDisplay = tvSettingDisplay;
    this.tvSettingMean = tvSettingMean;
    this.tvSettingMeanIcon = tvSettingMeanIcon;
    this.tvSettingPinyin = tvSettingPinyin;
    this.tvSettingPinyinIcon = tvSettingPinyinIcon;
    this.tvSettingWord = tvSettingWord;
    this.tvSettingWordIcon = tvSettingWordIcon;
  }

  /**
   * Returns the same LinearLayout that sheetContent holds. This is the view to add to a parent
   * when the caller inflated without attaching.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams, and nothing is
   * attached; the caller must add getRoot somewhere.
   */
  @NonNull
  public static BsSettingsFlashcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSettingsFlashcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's LayoutParams for
    // the parent's type. The attach below then runs before bind, so if a lookup fails the view has
    // still been added to parent.
    View root = inflater.inflate(R.layout.bs_settings_flashcard, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSettingsFlashcardBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the missingId block, it still names the
    // view that was not found.
    int id;
    // Labeled block: any failed lookup jumps past the return to the error code below it. The block
    // itself always ends in a return, so control reaches that error code only through a break.
    missingId: {
      id = R.id.iv_setting_auto_next;
      // findChildViewById searches the views under rootView and returns null when none has this
      // ID. The result is cast to the declared type when it is assigned.
      AppCompatImageView ivSettingAutoNext = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingAutoNext == null) {
        break missingId;
      }

      id = R.id.iv_setting_display;
      AppCompatImageView ivSettingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingDisplay == null) {
        break missingId;
      }

      id = R.id.iv_setting_speak;
      AppCompatImageView ivSettingSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingSpeak == null) {
        break missingId;
      }

      id = R.id.iv_setting_speak_mean;
      AppCompatImageView ivSettingSpeakMean = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingSpeakMean == null) {
        break missingId;
      }

      id = R.id.iv_settings_random;
      AppCompatImageView ivSettingsRandom = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsRandom == null) {
        break missingId;
      }

      id = R.id.layout_auto_flip;
      RelativeLayout layoutAutoFlip = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoFlip == null) {
        break missingId;
      }

      id = R.id.number_view;
      NumberView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      // No lookup here, because the root doubles as sheetContent. The cast runs only after the
      // seven lookups above it succeed; with those present, a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout sheetContent = (LinearLayout) rootView;

      id = R.id.spn_display;
      Spinner spnDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spnDisplay == null) {
        break missingId;
      }

      id = R.id.sw_auto_flip;
      SwitchCompat swAutoFlip = ViewBindings.findChildViewById(rootView, id);
      if (swAutoFlip == null) {
        break missingId;
      }

      id = R.id.sw_auto_next;
      SwitchCompat swAutoNext = ViewBindings.findChildViewById(rootView, id);
      if (swAutoNext == null) {
        break missingId;
      }

      id = R.id.sw_random;
      SwitchCompat swRandom = ViewBindings.findChildViewById(rootView, id);
      if (swRandom == null) {
        break missingId;
      }

      id = R.id.sw_setting_mean_back;
      SwitchCompat swSettingMeanBack = ViewBindings.findChildViewById(rootView, id);
      if (swSettingMeanBack == null) {
        break missingId;
      }

      id = R.id.sw_setting_mean_front;
      SwitchCompat swSettingMeanFront = ViewBindings.findChildViewById(rootView, id);
      if (swSettingMeanFront == null) {
        break missingId;
      }

      id = R.id.sw_setting_pinyin_back;
      SwitchCompat swSettingPinyinBack = ViewBindings.findChildViewById(rootView, id);
      if (swSettingPinyinBack == null) {
        break missingId;
      }

      id = R.id.sw_setting_pinyin_front;
      SwitchCompat swSettingPinyinFront = ViewBindings.findChildViewById(rootView, id);
      if (swSettingPinyinFront == null) {
        break missingId;
      }

      id = R.id.sw_setting_word_back;
      SwitchCompat swSettingWordBack = ViewBindings.findChildViewById(rootView, id);
      if (swSettingWordBack == null) {
        break missingId;
      }

      id = R.id.sw_setting_word_front;
      SwitchCompat swSettingWordFront = ViewBindings.findChildViewById(rootView, id);
      if (swSettingWordFront == null) {
        break missingId;
      }

      id = R.id.sw_speak;
      SwitchCompat swSpeak = ViewBindings.findChildViewById(rootView, id);
      if (swSpeak == null) {
        break missingId;
      }

      id = R.id.sw_speak_mean;
      SwitchCompat swSpeakMean = ViewBindings.findChildViewById(rootView, id);
      if (swSpeakMean == null) {
        break missingId;
      }

      id = R.id.tv_seting_random;
      CustomTextView tvSetingRandom = ViewBindings.findChildViewById(rootView, id);
      if (tvSetingRandom == null) {
        break missingId;
      }

      id = R.id.tv_seting_speak;
      CustomTextView tvSetingSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvSetingSpeak == null) {
        break missingId;
      }

      id = R.id.tv_seting_speak_mean;
      CustomTextView tvSetingSpeakMean = ViewBindings.findChildViewById(rootView, id);
      if (tvSetingSpeakMean == null) {
        break missingId;
      }

      id = R.id.tv_setting_auto_flip;
      CustomTextView tvSettingAutoFlip = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingAutoFlip == null) {
        break missingId;
      }

      id = R.id.tv_setting_auto_next;
      CustomTextView tvSettingAutoNext = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingAutoNext == null) {
        break missingId;
      }

      id = R.id.tv_setting_display;
      CustomTextView tvSettingDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingDisplay == null) {
        break missingId;
      }

      id = R.id.tv_setting_mean;
      CustomTextView tvSettingMean = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMean == null) {
        break missingId;
      }

      id = R.id.tv_setting_mean_icon;
      TextView tvSettingMeanIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMeanIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_pinyin;
      CustomTextView tvSettingPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPinyin == null) {
        break missingId;
      }

      id = R.id.tv_setting_pinyin_icon;
      TextView tvSettingPinyinIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPinyinIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_word;
      CustomTextView tvSettingWord = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingWord == null) {
        break missingId;
      }

      id = R.id.tv_setting_word_icon;
      TextView tvSettingWordIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingWordIcon == null) {
        break missingId;
      }

      // rootView is cast once more and passed alongside sheetContent, so the two fields hold the
      // same LinearLayout.
      return new BsSettingsFlashcardBinding((LinearLayout) rootView, ivSettingAutoNext,
          ivSettingDisplay, ivSettingSpeak, ivSettingSpeakMean, ivSettingsRandom, layoutAutoFlip,
          numberView, sheetContent, spnDisplay, swAutoFlip, swAutoNext, swRandom, swSettingMeanBack,
          swSettingMeanFront, swSettingPinyinBack, swSettingPinyinFront, swSettingWordBack,
          swSettingWordFront, swSpeak, swSpeakMean, tvSetingRandom, tvSetingSpeak, tvSetingSpeakMean,
          tvSettingAutoFlip, tvSettingAutoNext, tvSettingDisplay, tvSettingMean, tvSettingMeanIcon,
          tvSettingPinyin, tvSettingPinyinIcon, tvSettingWord, tvSettingWordIcon);
    }
    // id still holds the first ID whose lookup failed. For example, if every view except sw_random
    // is present, the ten lookups before it pass, the break happens there, and the resource name,
    // in package:type/entry form, ends in id/sw_random.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view is fatal: no partial binding is returned, and the exception also propagates
    // out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
