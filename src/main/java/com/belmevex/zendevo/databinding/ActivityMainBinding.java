/*
 * Binds the activity_main layout: its root ConstraintLayout, twelve child views, and two ad
 * banners. The banners are wrapped in nested LayoutAdsBannerBinding objects instead of being
 * stored as bare views. bind looks up each id in a fixed order, building each nested banner
 * binding right after its view is found, and creates the binding only when every lookup succeeds.
 * The first missing id ends the search with a NullPointerException naming it. inflate feeds a
 * freshly inflated root into the same bind path.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.CustomViewPager;
import com.belmevex.zendevo.view.custom.FloatingChatbotView;
import com.belmevex.zendevo.view.custom.FloatingEventView;
import com.belmevex.zendevo.view.streak.ViewWelcomeStreak;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the view found by R.id.adsContainer; callers reach the banner's own views
   * through it rather than through this class.
   */
  @NonNull
  public final LayoutAdsBannerBinding adsContainer;

  /**
   * A second nested binding of the same banner type, built from the view with id R.id.adsView,
   * independently of adsContainer.
   */
  @NonNull
  public final LayoutAdsBannerBinding adsView;

  @NonNull
  public final ConstraintLayout constraintLoading;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout containerNavigation;

  @NonNull
  public final LinearLayout coordinator;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final FloatingChatbotView fabChatbotContainer;

  @NonNull
  public final FloatingEventView fabContainer;

  /**
   * Despite its name, this is the CoordinatorLayout found by R.id.parent inside the tree, not the
   * ViewGroup passed to inflate.
   */
  @NonNull
  public final CoordinatorLayout parent;

  @NonNull
  public final FrameLayout streakShareLayout;

  @NonNull
  public final ViewWelcomeStreak streakView;

  @NonNull
  public final ConstraintLayout viewToolTipsContainer;

  @NonNull
  public final CustomViewPager vpMain;

  /**
   * Several parameters share a type (two LayoutAdsBannerBindings, two FrameLayouts, two
   * LinearLayouts, two ConstraintLayouts besides the root), so a swapped argument in bind's call
   * compiles and wires the wrong view. The parameter order here, not the field order, governs that
   * call.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAdsBannerBinding adsContainer, @NonNull LayoutAdsBannerBinding adsView,
      @NonNull ConstraintLayout constraintLoading, @NonNull FrameLayout container,
      @NonNull LinearLayout containerNavigation, @NonNull LinearLayout coordinator,
      @NonNull FloatingChatbotView fabChatbotContainer, @NonNull FloatingEventView fabContainer,
      @NonNull BottomNavigationView navigation, @NonNull CoordinatorLayout parent,
      @NonNull FrameLayout streakShareLayout, @NonNull ViewWelcomeStreak streakView,
      @NonNull ConstraintLayout viewToolTipsContainer, @NonNull CustomViewPager vpMain) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.adsView = adsView;
    this.constraintLoading = constraintLoading;
    this.container = container;
    this.containerNavigation = containerNavigation;
    this.coordinator = coordinator;
    this.fabChatbotContainer = fabChatbotContainer;
    this.fabContainer = fabContainer;
    this.navigation = navigation;
    this.parent = parent;
    this.streakShareLayout = streakShareLayout;
    this.streakView = streakView;
    this.viewToolTipsContainer = viewToolTipsContainer;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own root; parent only supplies layout
    // parameters. Attachment happens below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.adsContainer;
      // Looked up as a plain View because only the nested binding built from it is stored; the
      // null check runs before LayoutAdsBannerBinding.bind ever sees it.
      View adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }
      // Built immediately, before later ids are checked, so any exception from
      // LayoutAdsBannerBinding.bind leaves this method ahead of a missing-view error for a later
      // id.
      LayoutAdsBannerBinding binding_adsContainer = LayoutAdsBannerBinding.bind(adsContainer);

      id = R.id.adsView;
      View adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }
      // Same two-step pattern as adsContainer: the null check guards the lookup, then the nested
      // binding is created from the found view.
      LayoutAdsBannerBinding binding_adsView = LayoutAdsBannerBinding.bind(adsView);

      id = R.id.constraintLoading;
      ConstraintLayout constraintLoading = ViewBindings.findChildViewById(rootView, id);
      if (constraintLoading == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.containerNavigation;
      LinearLayout containerNavigation = ViewBindings.findChildViewById(rootView, id);
      if (containerNavigation == null) {
        break missingId;
      }

      id = R.id.coordinator;
      LinearLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fabChatbotContainer;
      FloatingChatbotView fabChatbotContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabChatbotContainer == null) {
        break missingId;
      }

      id = R.id.fabContainer;
      FloatingEventView fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.parent;
      CoordinatorLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.streakShareLayout;
      FrameLayout streakShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (streakShareLayout == null) {
        break missingId;
      }

      id = R.id.streakView;
      ViewWelcomeStreak streakView = ViewBindings.findChildViewById(rootView, id);
      if (streakView == null) {
        break missingId;
      }

      id = R.id.viewToolTipsContainer;
      ConstraintLayout viewToolTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewToolTipsContainer == null) {
        break missingId;
      }

      id = R.id.vpMain;
      CustomViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast assumes a
      // ConstraintLayout at the top of activity_main. Argument order follows the constructor,
      // where fabChatbotContainer and fabContainer come before navigation, unlike the field
      // declarations.
      return new ActivityMainBinding((ConstraintLayout) rootView, binding_adsContainer,
          binding_adsView, constraintLoading, container, containerNavigation, coordinator,
          fabChatbotContainer, fabContainer, navigation, parent, streakShareLayout, streakView,
          viewToolTipsContainer, vpMain);
    }
    // id holds the first failing lookup, which may be one of the banner ids as well as a plain
    // child; a layout without adsView reports that name even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
