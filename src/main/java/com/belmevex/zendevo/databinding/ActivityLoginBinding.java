/*
 * Binds the sign-in screen's three required children. inflate builds the tree unattached,
 * optionally attaches it, and calls bind. bind uses View.findViewById for each id and checks all
 * three results in one test before wrapping the banner include in its own binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/**
 * Binding for activity_login: the sign-in screen's fragment container, its progress overlay and
 * the included ads banner (other).
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout layoutProgress;

  /**
   * Named after its id, other; it holds the ads banner's binding, not a further view.
   */
  @NonNull
  public final LayoutAdsBannerBinding other;

  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout layoutProgress,
      @NonNull LayoutAdsBannerBinding other) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.layoutProgress = layoutProgress;
    this.other = other;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // View.findViewById also matches the root itself, unlike ViewBindings.findChildViewById, which
    // the sibling bindings use.
    FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
    FrameLayout layoutProgress = rootView.findViewById(R.id.layoutProgress);
    View other = rootView.findViewById(R.id.other);
    // One combined test, so the message names the layout but not which of the three ids was
    // absent.
    if (fragmentContainer == null || layoutProgress == null || other == null) {
      throw new NullPointerException("Missing required view in activity_login");
    }
    // The banner is bound only after the null test, so LayoutAdsBannerBinding.bind never receives
    // null.
    return new ActivityLoginBinding((LinearLayout) rootView, fragmentContainer, layoutProgress,
        LayoutAdsBannerBinding.bind(other));
  }
}
