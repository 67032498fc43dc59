/*
 * Binds the dialog_share_app layout, a LinearLayout root holding two CustomTextView children,
 * btnNoThanks and btnRateNow. It looks up the same id names as the rate dialog binding. It uses
 * its own layout resource and a different field type, though, so the two bindings are not
 * interchangeable.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DialogShareAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnNoThanks;

  @NonNull
  public final CustomTextView btnRateNow;

  private DialogShareAppBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnNoThanks, @NonNull CustomTextView btnRateNow) {
    this.rootView = rootView;
    this.btnNoThanks = btnNoThanks;
    this.btnRateNow = btnRateNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true, the root is added by
    // hand and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_share_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareAppBinding bind(@NonNull View rootView) {
    int id;
    // The two checks run in order; the first absent id stops the block and is the one reported.
    missingId: {
      id = R.id.btn_no_thanks;
      CustomTextView btnNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnNoThanks == null) {
        break missingId;
      }

      id = R.id.btn_rate_now;
      CustomTextView btnRateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnRateNow == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, after both
      // children were found.
      return new DialogShareAppBinding((LinearLayout) rootView, btnNoThanks, btnRateNow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
