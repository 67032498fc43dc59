/*
 * Binds the activity_flash_card layout, whose root is a LinearLayout, to typed fields, including
 * two nested bindings for included sub-layouts: the ads banner and an empty-state placeholder.
 * inflate creates the layout and defers to bind. bind looks up fifteen views by ID in order, wraps
 * each of the two included roots in its own binding class as soon as it is found, and passes
 * everything to the private constructor. The first absent ID ends the lookups with an exception
 * naming it, so an existing instance has every field set.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.CustomViewPager;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityFlashCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object, not a view; bind builds it from the view with ID adsBanner.
   */
  @NonNull
  public final LayoutAdsBannerBinding adsBanner;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final AppCompatImageView ivSkip;

  @NonNull
  public final RelativeLayout layoutBottom;

  /**
   * Also a nested binding rather than a view, built in bind from the view with ID placeHolder.
   */
  @NonNull
  public final FragmentFlashcardEmptyBinding placeHolder;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrev;

  @NonNull
  public final CustomViewPager vpFlashcard;

  /**
   * Private, so instances come only from bind, after every lookup has passed its null check.
   */
  private ActivityFlashCardBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAdsBannerBinding adsBanner, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout content, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatImageView ivSettings,
      @NonNull AppCompatImageView ivSkip, @NonNull RelativeLayout layoutBottom,
      @NonNull FragmentFlashcardEmptyBinding placeHolder, @NonNull Toolbar toolBar,
      @NonNull TextView tvDetail, @NonNull TextView tvLabel, @NonNull TextView tvNext,
      @NonNull TextView tvPrev, @NonNull CustomViewPager vpFlashcard) {
    this.rootView = rootView;
    this.adsBanner = adsBanner;
    this.appBar = appBar;
    this.content = content;
    this.ivBack = ivBack;
    this.ivPlay = ivPlay;
    this.ivSettings = ivSettings;
    this.ivSkip = ivSkip;
    this.layoutBottom = layoutBottom;
    this.placeHolder = placeHolder;
    this.toolBar = toolBar;
    this.tvDetail = tvDetail;
    this.tvLabel = tvLabel;
    this.tvNext = tvNext;
    this.tvPrev = tvPrev;
    this.vpFlashcard = vpFlashcard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's own root instead of the parent. The
    // parent, when given, only supplies layout params; attachToParent then adds the root with
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_flash_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlashCardBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id set to the failed lookup, skips the return, and reaches
    // the throw below.
    missingId: {
      id = R.id.adsBanner;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the binding created right after the null check.
      View adsBanner = ViewBindings.findChildViewById(rootView, id);
      if (adsBanner == null) {
        break missingId;
      }
      // Called only after the null check, and before any later lookup runs.
      LayoutAdsBannerBinding binding_adsBanner = LayoutAdsBannerBinding.bind(adsBanner);

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.content;
      CoordinatorLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_skip;
      AppCompatImageView ivSkip = ViewBindings.findChildViewById(rootView, id);
      if (ivSkip == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }
      // Same pattern as the ads banner: the included root must be found before
      // FragmentFlashcardEmptyBinding.bind receives it.
      FragmentFlashcardEmptyBinding binding_placeHolder = FragmentFlashcardEmptyBinding.bind(placeHolder);

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_prev;
      TextView tvPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvPrev == null) {
        break missingId;
      }

      id = R.id.vp_flashcard;
      // The assignment casts the result to CustomViewPager, so the layout's view with this ID must
      // be that type or a subclass of it.
      CustomViewPager vpFlashcard = ViewBindings.findChildViewById(rootView, id);
      if (vpFlashcard == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a LinearLayout; the two nested bindings
      // are passed in place of their raw views.
      return new ActivityFlashCardBinding((LinearLayout) rootView, binding_adsBanner, appBar,
          content, ivBack, ivPlay, ivSettings, ivSkip, layoutBottom, binding_placeHolder, toolBar,
          tvDetail, tvLabel, tvNext, tvPrev, vpFlashcard);
    }
    // Resolves the failed numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
