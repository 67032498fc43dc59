/*
 * Holds the title, microphone icon, ripple view and done label of record_practice. The
 * three-argument inflate parses the layout and hands the root to the private constructor. The
 * constructor looks up all four views with unchecked findViewById calls, so an absent id gives a
 * null field. No bind method is offered, so each binding has its own inflated tree.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.RippleView;

/** Binding for record_practice: a practice's record panel: title, microphone, ripple and done label. */
public final class RecordPracticeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final CustomTextView tvTitle;
  @NonNull public final ImageView imgMic;
  /**
   * Typed as the app's RippleView, so the view with id viewRipple must be of that class or the
   * assignment throws ClassCastException.
   */
  @NonNull public final RippleView viewRipple;
  @NonNull public final CustomTextView tvRecordDone;

  private RecordPracticeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tvTitle = rootView.findViewById(R.id.tvTitle);
    imgMic = rootView.findViewById(R.id.imgMic);
    viewRipple = rootView.findViewById(R.id.viewRipple);
    tvRecordDone = rootView.findViewById(R.id.tvRecordDone);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, because attachToRoot is false; attaching is done
    // afterward only when asked, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.record_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    return new RecordPracticeBinding((LinearLayout) root);
  }
}
