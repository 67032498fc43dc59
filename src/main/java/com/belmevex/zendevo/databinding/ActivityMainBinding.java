package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.CustomViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for R.layout.activity_main. Every field is non-null once bind returns, because the
 * constructor is reached only after all lookups succeed.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAdsBannerBinding adsView;

  @NonNull
  public final LinearLayout coordinator;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final CustomViewPager vpMain;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAdsBannerBinding adsView, @NonNull LinearLayout coordinator,
      @NonNull BottomNavigationView navigation, @NonNull CustomViewPager vpMain) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.coordinator = coordinator;
    this.navigation = navigation;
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
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Parent must be non-null whenever attachToParent is true.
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
      id = R.id.adsView;
      // Looked up as a plain View because the field holds a nested binding, not the view itself.
      View adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }
      // Only the presence of the adsView container is checked here. Its inner views are resolved
      // by LayoutAdsBannerBinding.bind, and any exception from that call propagates directly,
      // bypassing the missingId path below.
      LayoutAdsBannerBinding binding_adsView = LayoutAdsBannerBinding.bind(adsView);

      id = R.id.coordinator;
      LinearLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.vpMain;
      CustomViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, binding_adsView, coordinator,
          navigation, vpMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
