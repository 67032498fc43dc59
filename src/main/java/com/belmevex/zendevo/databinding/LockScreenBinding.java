/*
 * Binds the lock screen layout, whose FrameLayout root also serves as MAINCONTENT, so both
 * references point at one view. inflate builds the tree from R.layout.lock_screen and passes its
 * root to bind, which looks up no ids and only casts.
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
 * Binding for R.layout.lock_screen: the lock screen's fragment container (MAIN_CONTENT) is the
 * root itself.
 */
public final class LockScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView; views or fragments placed here are children of the root.
   */
  @NonNull
  public final FrameLayout MAINCONTENT;

  /**
   * Called with the same FrameLayout for both arguments.
   */
  private LockScreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout MAINCONTENT) {
    this.rootView = rootView;
    this.MAINCONTENT = MAINCONTENT;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the FrameLayout itself, which bind then casts.
    View root = inflater.inflate(R.layout.lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockScreenBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a FrameLayout; no child lookup can fail.
    FrameLayout MAINCONTENT = (FrameLayout) rootView;
    // Passes the root twice, which makes getRoot() and MAINCONTENT the same view.
    return new LockScreenBinding(MAINCONTENT, MAINCONTENT);
  }
}
