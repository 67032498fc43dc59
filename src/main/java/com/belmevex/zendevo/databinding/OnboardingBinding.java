/*
 * Wraps the onboarding layout, whose root FrameLayout is the only view exposed. inflate parses the
 * layout, and bind does no child lookups, only a null check and a cast, so it never fails on a
 * missing id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for R.layout.onboarding: the frame that the onboarding steps are shown in. It looks up
 * no view, because the root is the only one.
 */
public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private OnboardingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the cast, because casting null does not throw, and
    // would be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a FrameLayout makes this cast throw ClassCastException.
    return new OnboardingBinding((FrameLayout) rootView);
  }
}
