/*
 * Wraps the inflated bs_settings layout and gives typed, final references to its image views, row
 * layouts, spinners, switches and text views, so callers need not look them up by ID. A caller
 * either uses inflate, which builds the layout from R.layout.bs_settings and passes its root to
 * bind, or calls bind directly on a root view it already has. bind looks up each child ID in a
 * fixed order and stops at the first one that is absent, throwing with that ID's resource name.
 * Only when every lookup succeeds does it cast the root to NestedScrollView and call the private
 * constructor, so any binding that exists holds a non-null reference in every field.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.NewBaseRecyclerView;

/**
 * Every field is final and set once in the constructor, so the binding never switches to other
 * views; the views it points to still change state as the user interacts with them.
 */
public final class BsSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same object passed to bind, cast to
   * NestedScrollView, not a copy.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field below is filled by bind from the child with the matching R.id value; bind
   * throws before construction if any is absent, which is what makes the NonNull annotations hold.
   */
  @NonNull
  public final AppCompatImageView dropdownAudioSpeed;

  @NonNull
  public final AppCompatImageView dropdownFontSize;

  @NonNull
  public final AppCompatImageView dropdownReminder;

  @NonNull
  public final AppCompatImageView ivAudioSpeed;

  @NonNull
  public final AppCompatImageView ivAutoPaste;

  @NonNull
  public final AppCompatImageView ivFontFamily;

  @NonNull
  public final AppCompatImageView ivPinyinZhuyin;

  @NonNull
  public final AppCompatImageView ivRemind;

  @NonNull
  public final AppCompatImageView ivSettingChathead;

  @NonNull
  public final AppCompatImageView ivSettingFontFamily;

  @NonNull
  public final AppCompatImageView ivSettingLanguage;

  @NonNull
  public final AppCompatImageView ivSettingLockScreen;

  @NonNull
  public final AppCompatImageView ivSettingNightMode;

  @NonNull
  public final AppCompatImageView ivSettingVoice;

  @NonNull
  public final AppCompatImageView ivSettingsCopy;

  @NonNull
  public final AppCompatImageView ivSettingsType;

  @NonNull
  public final AppCompatImageView ivSpeakWhenLookup;

  @NonNull
  public final RelativeLayout layoutAudioSpeed;

  @NonNull
  public final RelativeLayout layoutSelectFontFamily;

  @NonNull
  public final RelativeLayout layoutSelectRemindTimeout;

  @NonNull
  public final RelativeLayout layoutSelectVoice;

  /**
   * Declared as the custom NewBaseRecyclerView class, so the view carrying R.id.rvAds in the
   * layout must be that class or a subclass, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final NewBaseRecyclerView rvAds;

  @NonNull
  public final Spinner spnFontFamily;

  @NonNull
  public final Spinner spnLanguage;

  @NonNull
  public final Spinner spnPinyinZhuyin;

  @NonNull
  public final Spinner spnVoice;

  @NonNull
  public final Spinner spnWordDisplay;

  @NonNull
  public final SwitchCompat swAutoPaste;

  @NonNull
  public final SwitchCompat swChathead;

  @NonNull
  public final SwitchCompat swCopy;

  @NonNull
  public final SwitchCompat swLockScreen;

  @NonNull
  public final SwitchCompat swNightMode;

  @NonNull
  public final SwitchCompat swSpeakWhenLookup;

  /**
   * Bound to R.id.tvAudioSpeed, a camelCase ID distinct from the one behind tvAudioSpeed1.
   */
  @NonNull
  public final TextView tvAudioSpeed;

  /**
   * Bound to R.id.tv_audio_speed; the trailing 1 keeps this field's name apart from tvAudioSpeed,
   * since both IDs map to the same camelCase name.
   */
  @NonNull
  public final TextView tvAudioSpeed1;

  @NonNull
  public final TextView tvAutoPaste;

  @NonNull
  public final TextView tvFontSize;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final TextView tvSetingChathead;

  @NonNull
  public final TextView tvSetingCopy;

  @NonNull
  public final TextView tvSetingType;

  @NonNull
  public final TextView tvSetingVoice;

  @NonNull
  public final TextView tvSettingFontFamily;

  @NonNull
  public final TextView tvSettingFontSize;

  @NonNull
  public final TextView tvSettingLanguage;

  @NonNull
  public final TextView tvSettingLockScreen;

  @NonNull
  public final TextView tvSettingNightMode;

  @NonNull
  public final TextView tvSettingRemind;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvSpeakWhenLookup;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvZhuyinPinyin;

  /**
   * Private, so bind is the only way to build an instance; bind passes each argument only after
   * checking it for null, and the root only after casting it.
   */
  private BsSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView dropdownAudioSpeed, @NonNull AppCompatImageView dropdownFontSize,
      @NonNull AppCompatImageView dropdownReminder, @NonNull AppCompatImageView ivAudioSpeed,
      @NonNull AppCompatImageView ivAutoPaste, @NonNull AppCompatImageView ivFontFamily,
      @NonNull AppCompatImageView ivPinyinZhuyin, @NonNull AppCompatImageView ivRemind,
      @NonNull AppCompatImageView ivSettingChathead, @NonNull AppCompatImageView ivSettingFontFamily,
      @NonNull AppCompatImageView ivSettingLanguage,
      @NonNull AppCompatImageView ivSettingLockScreen,
      @NonNull AppCompatImageView ivSettingNightMode, @NonNull AppCompatImageView ivSettingVoice,
      @NonNull AppCompatImageView ivSettingsCopy, @NonNull AppCompatImageView ivSettingsType,
      @NonNull AppCompatImageView ivSpeakWhenLookup, @NonNull RelativeLayout layoutAudioSpeed,
      @NonNull RelativeLayout layoutSelectFontFamily,
      @NonNull RelativeLayout layoutSelectRemindTimeout,
      @NonNull RelativeLayout layoutSelectVoice, @NonNull NewBaseRecyclerView rvAds,
      @NonNull Spinner spnFontFamily, @NonNull Spinner spnLanguage,
      @NonNull Spinner spnPinyinZhuyin, @NonNull Spinner spnVoice,
      @NonNull Spinner spnWordDisplay, @NonNull SwitchCompat swAutoPaste,
      @NonNull SwitchCompat swChathead, @NonNull SwitchCompat swCopy,
      @NonNull SwitchCompat swLockScreen, @NonNull SwitchCompat swNightMode,
      @NonNull SwitchCompat swSpeakWhenLookup, @NonNull TextView tvAudioSpeed,
      @NonNull TextView tvAudioSpeed1, @NonNull TextView tvAutoPaste,
      @NonNull TextView tvFontSize, @NonNull TextView tvLogin, @NonNull TextView tvReminder,
      @NonNull TextView tvSetingChathead, @NonNull TextView tvSetingCopy,
      @NonNull TextView tvSetingType, @NonNull TextView tvSetingVoice,
      @NonNull TextView tvSettingFontFamily, @NonNull TextView tvSettingFontSize,
      @NonNull TextView tvSettingLanguage, @NonNull TextView tvSettingLockScreen,
      @NonNull TextView tvSettingNightMode, @NonNull TextView tvSettingRemind,
      @NonNull TextView tvSettings, @NonNull TextView tvSpeakWhenLookup, @NonNull TextView tvUpgrade,
      @NonNull TextView tvZhuyinPinyin) {
    // Plain reference stores with no checks of their own; the constructor relies on bind having
    // already rejected nulls.
    this.rootView = rootView;
    this.dropdownAudioSpeed = dropdownAudioSpeed;
    this.dropdownFontSize = dropdownFontSize;
    this.dropdownReminder = dropdownReminder;
    this.ivAudioSpeed = ivAudioSpeed;
    this.ivAutoPaste = ivAutoPaste;
    this.ivFontFamily = ivFontFamily;
    this.ivPinyinZhuyin = ivPinyinZhuyin;
    this.ivRemind = ivRemind;
    this.ivSettingChathead = ivSettingChathead;
    this.ivSettingFontFamily = ivSettingFontFamily;
    this.ivSettingLanguage = ivSettingLanguage;
    this.ivSettingLockScreen = ivSettingLockScreen;
    this.ivSettingNightMode = ivSettingNightMode;
    this.ivSettingVoice = ivSettingVoice;
    this.ivSettingsCopy = ivSettingsCopy;
    this.ivSettingsType = ivSettingsType;
    this.ivSpeakWhenLookup = ivSpeakWhenLookup;
    this.layoutAudioSpeed = layoutAudioSpeed;
    this.layoutSelectFontFamily = layoutSelectFontFamily;
    this.layoutSelectRemindTimeout = layoutSelectRemindTimeout;
    this.layoutSelectVoice = layoutSelectVoice;
    this.rvAds = rvAds;
    this.spnFontFamily = spnFontFamily;
    this.spnLanguage = spnLanguage;
    this.spnPinyinZhuyin = spnPinyinZhuyin;
    this.spnVoice = spnVoice;
    this.spnWordDisplay = spnWordDisplay;
    this.swAutoPaste = swAutoPaste;
    this.swChathead = swChathead;
    this.swCopy = swCopy;
    this.swLockScreen = swLockScreen;
    this.swNightMode = swNightMode;
    this.swSpeakWhenLookup = swSpeakWhenLookup;
    this.tvAudioSpeed = tvAudioSpeed;
    this.tvAudioSpeed1 = tvAudioSpeed1;
    this.tvAutoPaste = tvAutoPaste;
    this.tvFontSize = tvFontSize;
    this.tvLogin = tvLogin;
    this.tvReminder = tvReminder;
    this.tvSetingChathead = tvSetingChathead;
    this.tvSetingCopy = tvSetingCopy;
    this.tvSetingType = tvSetingType;
    this.tvSetingVoice = tvSetingVoice;
    this.tvSettingFontFamily = tvSettingFontFamily;
    this.tvSettingFontSize = tvSettingFontSize;
    this.tvSettingLanguage = tvSettingLanguage;
    this.tvSettingLockScreen = tvSettingLockScreen;
    this.tvSettingNightMode = tvSettingNightMode;
    this.tvSettingRemind = tvSettingRemind;
    this.tvSettings = tvSettings;
    this.tvSpeakWhenLookup = tvSpeakWhenLookup;
    this.tvUpgrade = tvUpgrade;
    this.tvZhuyinPinyin = tvZhuyinPinyin;
  }

  /**
   * Satisfies ViewBinding with a narrowed return type, so callers get the NestedScrollView without
   * a cast, for example to pass to setContentView or a bottom sheet.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so the layout_width
    // and layout_height set on the root in XML are not applied until the caller adds the view to a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static BsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested, so the returned
    // view is the layout's own root rather than the parent; parent is still used to create the
    // root's layout params.
    View root = inflater.inflate(R.layout.bs_settings, parent, false);
    // Attaching here rather than in inflate keeps root pointing at the NestedScrollView, which
    // bind needs to cast and search.
    if (attachToParent) {
      // Runs before bind, so if bind then throws for a missing view, the half-used root has
      // already been added to parent.
      parent.addView(root);
    }
    // Any exception from bind passes straight through; inflate adds no handling of its own.
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each required ID in declaration order and throws on the
   * first that is missing; the caller must pass a view whose runtime class is NestedScrollView, or
   * the cast at construction fails.
   */
  @NonNull
  public static BsSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its ID still in id.
    int id;
    // A labeled block instead of a loop, so that each lookup can keep its own typed local variable
    // while every failure shares the single throw at the end.
    missingId: {
      // id is assigned before each lookup, so when a lookup returns null, id already holds the ID
      // that failed and the break carries it out of the block.
      id = R.id.dropdown_audio_speed;
      // findChildViewById is generic and its result is cast to the local's declared type here; a
      // view with this ID but a different class throws ClassCastException at this line instead of
      // returning null.
      AppCompatImageView dropdownAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView carries this ID; the block is left at once, so
      // later IDs are never checked and only the first missing one is reported.
      if (dropdownAudioSpeed == null) {
        break missingId;
      }

      id = R.id.dropdown_font_size;
      AppCompatImageView dropdownFontSize = ViewBindings.findChildViewById(rootView, id);
      if (dropdownFontSize == null) {
        break missingId;
      }

      id = R.id.dropdown_reminder;
      AppCompatImageView dropdownReminder = ViewBindings.findChildViewById(rootView, id);
      if (dropdownReminder == null) {
        break missingId;
      }

      id = R.id.iv_audio_speed;
      AppCompatImageView ivAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioSpeed == null) {
        break missingId;
      }

      id = R.id.iv_auto_paste;
      AppCompatImageView ivAutoPaste = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoPaste == null) {
        break missingId;
      }

      id = R.id.iv_font_family;
      AppCompatImageView ivFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivFontFamily == null) {
        break missingId;
      }

      id = R.id.iv_pinyin_zhuyin;
      AppCompatImageView ivPinyinZhuyin = ViewBindings.findChildViewById(rootView, id);
      if (ivPinyinZhuyin == null) {
        break missingId;
      }

      id = R.id.iv_remind;
      AppCompatImageView ivRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivRemind == null) {
        break missingId;
      }

      id = R.id.iv_setting_chathead;
      AppCompatImageView ivSettingChathead = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingChathead == null) {
        break missingId;
      }

      id = R.id.iv_setting_font_family;
      AppCompatImageView ivSettingFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingFontFamily == null) {
        break missingId;
      }

      id = R.id.iv_setting_language;
      AppCompatImageView ivSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLanguage == null) {
        break missingId;
      }

      id = R.id.iv_setting_lock_screen;
      AppCompatImageView ivSettingLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLockScreen == null) {
        break missingId;
      }

      id = R.id.iv_setting_night_mode;
      AppCompatImageView ivSettingNightMode = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingNightMode == null) {
        break missingId;
      }

      id = R.id.iv_setting_voice;
      AppCompatImageView ivSettingVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingVoice == null) {
        break missingId;
      }

      id = R.id.iv_settings_copy;
      AppCompatImageView ivSettingsCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsCopy == null) {
        break missingId;
      }

      id = R.id.iv_settings_type;
      AppCompatImageView ivSettingsType = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingsType == null) {
        break missingId;
      }

      id = R.id.iv_speak_when_lookup;
      AppCompatImageView ivSpeakWhenLookup = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakWhenLookup == null) {
        break missingId;
      }

      id = R.id.layout_audio_speed;
      RelativeLayout layoutAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudioSpeed == null) {
        break missingId;
      }

      id = R.id.layout_select_font_family;
      RelativeLayout layoutSelectFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectFontFamily == null) {
        break missingId;
      }

      id = R.id.layout_select_remind_timeout;
      RelativeLayout layoutSelectRemindTimeout = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectRemindTimeout == null) {
        break missingId;
      }

      id = R.id.layout_select_voice;
      RelativeLayout layoutSelectVoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectVoice == null) {
        break missingId;
      }

      // rvAds is the only lookup whose declared type is the app's own class rather than a platform
      // or AndroidX widget.
      id = R.id.rvAds;
      NewBaseRecyclerView rvAds = ViewBindings.findChildViewById(rootView, id);
      if (rvAds == null) {
        break missingId;
      }

      id = R.id.spn_font_family;
      Spinner spnFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (spnFontFamily == null) {
        break missingId;
      }

      id = R.id.spn_language;
      Spinner spnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spnLanguage == null) {
        break missingId;
      }

      id = R.id.spn_pinyin_zhuyin;
      Spinner spnPinyinZhuyin = ViewBindings.findChildViewById(rootView, id);
      if (spnPinyinZhuyin == null) {
        break missingId;
      }

      id = R.id.spn_voice;
      Spinner spnVoice = ViewBindings.findChildViewById(rootView, id);
      if (spnVoice == null) {
        break missingId;
      }

      id = R.id.spn_word_display;
      Spinner spnWordDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spnWordDisplay == null) {
        break missingId;
      }

      id = R.id.sw_auto_paste;
      SwitchCompat swAutoPaste = ViewBindings.findChildViewById(rootView, id);
      if (swAutoPaste == null) {
        break missingId;
      }

      id = R.id.sw_chathead;
      SwitchCompat swChathead = ViewBindings.findChildViewById(rootView, id);
      if (swChathead == null) {
        break missingId;
      }

      id = R.id.sw_copy;
      SwitchCompat swCopy = ViewBindings.findChildViewById(rootView, id);
      if (swCopy == null) {
        break missingId;
      }

      id = R.id.sw_lock_screen;
      SwitchCompat swLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (swLockScreen == null) {
        break missingId;
      }

      id = R.id.sw_night_mode;
      SwitchCompat swNightMode = ViewBindings.findChildViewById(rootView, id);
      if (swNightMode == null) {
        break missingId;
      }

      id = R.id.sw_speak_when_lookup;
      SwitchCompat swSpeakWhenLookup = ViewBindings.findChildViewById(rootView, id);
      if (swSpeakWhenLookup == null) {
        break missingId;
      }

      // Looked up by R.id.tvAudioSpeed; the very next lookup uses the separate
      // R.id.tv_audio_speed, so both IDs must be present in the layout.
      id = R.id.tvAudioSpeed;
      TextView tvAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed == null) {
        break missingId;
      }

      // Stored in tvAudioSpeed1 so it does not clash with the local named tvAudioSpeed from the
      // previous lookup.
      id = R.id.tv_audio_speed;
      TextView tvAudioSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed1 == null) {
        break missingId;
      }

      id = R.id.tv_auto_paste;
      TextView tvAutoPaste = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoPaste == null) {
        break missingId;
      }

      id = R.id.tv_font_size;
      TextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_reminder;
      TextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tv_seting_chathead;
      TextView tvSetingChathead = ViewBindings.findChildViewById(rootView, id);
      if (tvSetingChathead == null) {
        break missingId;
      }

      id = R.id.tv_seting_copy;
      TextView tvSetingCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvSetingCopy == null) {
        break missingId;
      }

      id = R.id.tv_seting_type;
      TextView tvSetingType = ViewBindings.findChildViewById(rootView, id);
      if (tvSetingType == null) {
        break missingId;
      }

      id = R.id.tv_seting_voice;
      TextView tvSetingVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvSetingVoice == null) {
        break missingId;
      }

      id = R.id.tv_setting_font_family;
      TextView tvSettingFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingFontFamily == null) {
        break missingId;
      }

      id = R.id.tv_setting_font_size;
      TextView tvSettingFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingFontSize == null) {
        break missingId;
      }

      id = R.id.tv_setting_language;
      TextView tvSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLanguage == null) {
        break missingId;
      }

      id = R.id.tv_setting_lock_screen;
      TextView tvSettingLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingLockScreen == null) {
        break missingId;
      }

      id = R.id.tv_setting_night_mode;
      TextView tvSettingNightMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingNightMode == null) {
        break missingId;
      }

      id = R.id.tv_setting_remind;
      TextView tvSettingRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingRemind == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tv_speak_when_lookup;
      TextView tvSpeakWhenLookup = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakWhenLookup == null) {
        break missingId;
      }

      id = R.id.tvUpgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      // Last required ID; if this check passes, every local above is non-null and control falls
      // through to construction.
      id = R.id.tv_zhuyin_pinyin;
      TextView tvZhuyinPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvZhuyinPinyin == null) {
        break missingId;
      }

      // Reached only when no break fired; the cast of rootView happens here, after all the child
      // lookups, so a root of the wrong class surfaces as a ClassCastException rather than a
      // missing-view error.
      return new BsSettingsBinding((NestedScrollView) rootView, dropdownAudioSpeed,
          dropdownFontSize, dropdownReminder, ivAudioSpeed, ivAutoPaste, ivFontFamily,
          ivPinyinZhuyin, ivRemind, ivSettingChathead, ivSettingFontFamily, ivSettingLanguage,
          ivSettingLockScreen, ivSettingNightMode, ivSettingVoice, ivSettingsCopy, ivSettingsType,
          ivSpeakWhenLookup, layoutAudioSpeed, layoutSelectFontFamily, layoutSelectRemindTimeout,
          layoutSelectVoice, rvAds, spnFontFamily, spnLanguage, spnPinyinZhuyin, spnVoice,
          spnWordDisplay, swAutoPaste, swChathead, swCopy, swLockScreen, swNightMode,
          swSpeakWhenLookup, tvAudioSpeed, tvAudioSpeed1, tvAutoPaste, tvFontSize, tvLogin,
          tvReminder, tvSetingChathead, tvSetingCopy, tvSetingType, tvSetingVoice,
          tvSettingFontFamily, tvSettingFontSize, tvSettingLanguage, tvSettingLockScreen,
          tvSettingNightMode, tvSettingRemind, tvSettings, tvSpeakWhenLookup, tvUpgrade,
          tvZhuyinPinyin);
    }
    // Reached only through a break, with id holding the failed ID. For example, if the layout
    // lacked the view with R.id.sw_copy, lookups through sw_chathead would succeed, id would be
    // set to R.id.sw_copy, its lookup would return null, and getResourceName would turn that ID
    // into a name of the form package:id/sw_copy.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with a NullPointerException whose message ends in that resource
    // name, so the log shows which ID is absent rather than a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
