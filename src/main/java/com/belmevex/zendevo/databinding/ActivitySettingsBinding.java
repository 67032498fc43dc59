/*
 * Binds the settings screen's views from activity_settings, a FrameLayout-rooted layout, to typed
 * final fields, including an ad banner held as its own nested binding. inflate builds the tree and
 * passes it to bind. bind checks the ids in field order among the root's descendants, wraps the
 * banner view in LayoutAdsBannerBinding once it is found, and calls the private constructor only
 * when all are present. The first id found absent stops the sequence and is named in the
 * exception.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.widget.ViewSwitchSetting;
import com.belmevex.zendevo.view.setting.ItemViewThemeSetting;
import com.belmevex.zendevo.view.settings.ViewSelectListSetting;
import com.belmevex.zendevo.view.settings.ViewSelectSeekSetting;
import eightbitlab.com.blurview.BlurView;

/**
 * Binding for activity_settings (SettingsActivity): the toolbar with back and save, the settings rows, reset, ads.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Outermost element. bind casts the given view to FrameLayout, so the layout's root must stay
   * that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvSave;

  /**
   * viewThemeSetting and viewLayerSetting share a type, as do the ViewSelectListSetting,
   * ViewSelectSeekSetting and ViewSwitchSetting groups below. Only the argument order in bind
   * keeps each field on its own id, and a swap compiles without complaint.
   */
  @NonNull
  public final ItemViewThemeSetting viewThemeSetting;

  @NonNull
  public final ItemViewThemeSetting viewLayerSetting;

  @NonNull
  public final ViewSelectListSetting viewLanguage;

  @NonNull
  public final ViewSelectListSetting viewFontFamily;

  @NonNull
  public final ViewSelectSeekSetting seekFontSize;

  @NonNull
  public final ViewSelectListSetting viewSearchMode;

  @NonNull
  public final ViewSelectListSetting viewTranscription;

  @NonNull
  public final ViewSwitchSetting showHanViet;

  @NonNull
  public final ViewSelectListSetting viewGuideVoice;

  @NonNull
  public final ViewSelectSeekSetting seekAudioSpeed;

  @NonNull
  public final ViewSwitchSetting switchDarkTheme;

  @NonNull
  public final ViewSwitchSetting switchQuickLookup;

  @NonNull
  public final ViewSwitchSetting switchFloatingWindow;

  @NonNull
  public final ViewSwitchSetting switchBlurBackground;

  @NonNull
  public final ViewSwitchSetting switchSmartPosition;

  @NonNull
  public final ViewSwitchSetting switchReminder;

  @NonNull
  public final TextView resetToFactorySettings;

  @NonNull
  public final RecyclerView adsRecyclerView;

  /**
   * Holds a binding, not a view: bind wraps the layoutAdsBanner view with
   * LayoutAdsBannerBinding.bind before construction.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAdsBanner;

  /**
   * Declared last among the fields and looked up last in bind, after the banner has already been
   * wrapped.
   */
  @NonNull
  public final BlurView blurView;

  /**
   * Only assigns. The long positional list must match bind's call argument for argument, since
   * many neighbouring parameters share a type.
   */
  private ActivitySettingsBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvSave, @NonNull ItemViewThemeSetting viewThemeSetting, @NonNull ItemViewThemeSetting viewLayerSetting, @NonNull ViewSelectListSetting viewLanguage, @NonNull ViewSelectListSetting viewFontFamily, @NonNull ViewSelectSeekSetting seekFontSize, @NonNull ViewSelectListSetting viewSearchMode, @NonNull ViewSelectListSetting viewTranscription, @NonNull ViewSwitchSetting showHanViet, @NonNull ViewSelectListSetting viewGuideVoice, @NonNull ViewSelectSeekSetting seekAudioSpeed, @NonNull ViewSwitchSetting switchDarkTheme, @NonNull ViewSwitchSetting switchQuickLookup, @NonNull ViewSwitchSetting switchFloatingWindow, @NonNull ViewSwitchSetting switchBlurBackground, @NonNull ViewSwitchSetting switchSmartPosition, @NonNull ViewSwitchSetting switchReminder, @NonNull TextView resetToFactorySettings, @NonNull RecyclerView adsRecyclerView, @NonNull LayoutAdsBannerBinding layoutAdsBanner, @NonNull BlurView blurView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvSave = tvSave;
    this.viewThemeSetting = viewThemeSetting;
    this.viewLayerSetting = viewLayerSetting;
    this.viewLanguage = viewLanguage;
    this.viewFontFamily = viewFontFamily;
    this.seekFontSize = seekFontSize;
    this.viewSearchMode = viewSearchMode;
    this.viewTranscription = viewTranscription;
    this.showHanViet = showHanViet;
    this.viewGuideVoice = viewGuideVoice;
    this.seekAudioSpeed = seekAudioSpeed;
    this.switchDarkTheme = switchDarkTheme;
    this.switchQuickLookup = switchQuickLookup;
    this.switchFloatingWindow = switchFloatingWindow;
    this.switchBlurBackground = switchBlurBackground;
    this.switchSmartPosition = switchSmartPosition;
    this.switchReminder = switchReminder;
    this.resetToFactorySettings = resetToFactorySettings;
    this.adsRecyclerView = adsRecyclerView;
    this.layoutAdsBanner = layoutAdsBanner;
    this.blurView = blurView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_ attributes are dropped and any container that later
   * takes the view applies its own default params.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. attachToRoot false keeps the returned view the
    // layout's root, and the manual attach below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The code after the block reports whatever id holds at the break. With both switchDarkTheme
    // and switchReminder absent, id is R.id.switchDarkTheme at the break, so only that one is
    // named.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Assigning each result to its declared type casts it, so the layout must declare that class
      // or a subclass under the id. Otherwise a ClassCastException is thrown rather than the
      // missing-view error.
      id = R.id.viewThemeSetting;
      ItemViewThemeSetting viewThemeSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewThemeSetting == null) {
        break missingId;
      }

      id = R.id.viewLayerSetting;
      ItemViewThemeSetting viewLayerSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewLayerSetting == null) {
        break missingId;
      }

      id = R.id.viewLanguage;
      ViewSelectListSetting viewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (viewLanguage == null) {
        break missingId;
      }

      id = R.id.viewFontFamily;
      ViewSelectListSetting viewFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (viewFontFamily == null) {
        break missingId;
      }

      id = R.id.seekFontSize;
      ViewSelectSeekSetting seekFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekFontSize == null) {
        break missingId;
      }

      id = R.id.viewSearchMode;
      ViewSelectListSetting viewSearchMode = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchMode == null) {
        break missingId;
      }

      id = R.id.viewTranscription;
      ViewSelectListSetting viewTranscription = ViewBindings.findChildViewById(rootView, id);
      if (viewTranscription == null) {
        break missingId;
      }

      id = R.id.showHanViet;
      ViewSwitchSetting showHanViet = ViewBindings.findChildViewById(rootView, id);
      if (showHanViet == null) {
        break missingId;
      }

      id = R.id.viewGuideVoice;
      ViewSelectListSetting viewGuideVoice = ViewBindings.findChildViewById(rootView, id);
      if (viewGuideVoice == null) {
        break missingId;
      }

      id = R.id.seekAudioSpeed;
      ViewSelectSeekSetting seekAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekAudioSpeed == null) {
        break missingId;
      }

      id = R.id.switchDarkTheme;
      ViewSwitchSetting switchDarkTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchDarkTheme == null) {
        break missingId;
      }

      id = R.id.switchQuickLookup;
      ViewSwitchSetting switchQuickLookup = ViewBindings.findChildViewById(rootView, id);
      if (switchQuickLookup == null) {
        break missingId;
      }

      id = R.id.switchFloatingWindow;
      ViewSwitchSetting switchFloatingWindow = ViewBindings.findChildViewById(rootView, id);
      if (switchFloatingWindow == null) {
        break missingId;
      }

      id = R.id.switchBlurBackground;
      ViewSwitchSetting switchBlurBackground = ViewBindings.findChildViewById(rootView, id);
      if (switchBlurBackground == null) {
        break missingId;
      }

      id = R.id.switchSmartPosition;
      ViewSwitchSetting switchSmartPosition = ViewBindings.findChildViewById(rootView, id);
      if (switchSmartPosition == null) {
        break missingId;
      }

      id = R.id.switchReminder;
      ViewSwitchSetting switchReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchReminder == null) {
        break missingId;
      }

      // A TextView, unlike the setting widgets around it, so bind expects a TextView-compatible
      // view under this id.
      id = R.id.resetToFactorySettings;
      TextView resetToFactorySettings = ViewBindings.findChildViewById(rootView, id);
      if (resetToFactorySettings == null) {
        break missingId;
      }

      id = R.id.adsRecyclerView;
      RecyclerView adsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adsRecyclerView == null) {
        break missingId;
      }

      id = R.id.layoutAdsBanner;
      // Fetched as a plain View because the field stores a binding built from it rather than the
      // view itself.
      View layoutAdsBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdsBanner == null) {
        break missingId;
      }
      // Runs before blurView is looked up, so if LayoutAdsBannerBinding.bind throws, that
      // exception replaces the missing-view error and blurView is never checked.
      LayoutAdsBannerBinding binding_layoutAdsBanner = LayoutAdsBannerBinding.bind(layoutAdsBanner);

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // Reached only after every lookup and the banner bind succeed. The cast throws
      // ClassCastException if rootView is not a FrameLayout.
      return new ActivitySettingsBinding((FrameLayout) rootView, btnBack, tvSave, viewThemeSetting, viewLayerSetting, viewLanguage, viewFontFamily, seekFontSize, viewSearchMode, viewTranscription, showHanViet, viewGuideVoice, seekAudioSpeed, switchDarkTheme, switchQuickLookup, switchFloatingWindow, switchBlurBackground, switchSmartPosition, switchReminder, resetToFactorySettings, adsRecyclerView, binding_layoutAdsBanner, blurView);
    }
    // getResourceName gives the id in package:id/entry form (ending in id/switchDarkTheme for the
    // case above), so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block; a layout that drops any listed id fails as soon as
    // it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
