/*
 * Binds continue_practice, a FrameLayout root whose one text view is looked up once in the
 * constructor. Only the three-argument inflate exists, so callers always pass a parent and the
 * attach flag.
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
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/** Binding for continue_practice: a practice's continue button. */
public final class ContinuePracticeBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final CustomTextView tvContinue;

  private ContinuePracticeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    tvContinue = rootView.findViewById(R.id.tvContinue);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinuePracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand returns the layout root for the FrameLayout cast;
    // attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.continue_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ContinuePracticeBinding((FrameLayout) root);
  }
}
