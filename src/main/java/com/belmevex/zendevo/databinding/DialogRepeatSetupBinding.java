/*
 * Binds the dialog_repeat_setup layout: a ConstraintLayout root and eleven children, namely a
 * nested ConstraintLayout, a SeekBar, a SwitchCompat and eight CustomTextViews. inflate builds the
 * tree from the resource and passes it to bind. bind resolves the children by id in declaration
 * order, and only bind calls the private constructor. A tree inflated elsewhere can be bound
 * directly if its root is a ConstraintLayout and every id is present.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DialogRepeatSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by id under the root; it is a separate object from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SwitchCompat switchRepeat;

  @NonNull
  public final CustomTextView tvAccept;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvCount;

  @NonNull
  public final CustomTextView tvCountLabel;

  @NonNull
  public final CustomTextView tvCountLabelDetail;

  @NonNull
  public final CustomTextView tvNext;

  @NonNull
  public final CustomTextView tvTimeRepeat;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has returned non-null.
   */
  private DialogRepeatSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull SeekBar seekBar,
      @NonNull SwitchCompat switchRepeat, @NonNull CustomTextView tvAccept,
      @NonNull CustomTextView tvCancel, @NonNull CustomTextView tvCount,
      @NonNull CustomTextView tvCountLabel, @NonNull CustomTextView tvCountLabelDetail,
      @NonNull CustomTextView tvNext, @NonNull CustomTextView tvTimeRepeat,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.seekBar = seekBar;
    this.switchRepeat = switchRepeat;
    this.tvAccept = tvAccept;
    this.tvCancel = tvCancel;
    this.tvCount = tvCount;
    this.tvCountLabel = tvCountLabel;
    this.tvCountLabelDetail = tvCountLabelDetail;
    this.tvNext = tvNext;
    this.tvTimeRepeat = tvTimeRepeat;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows getRoot to ConstraintLayout, so callers need no cast to use it as one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout params from, and the tree
   * stays detached.
   */
  @NonNull
  public static DialogRepeatSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRepeatSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the tree and returning the parent. The
    // manual addView attaches only when asked, and in that case it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_repeat_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRepeatSetupBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id first, so at any break id names the view that was not found, and the
    // lookups after it never run. Example: with constraintLayout, seekBar and switchRepeat present
    // but tvAccept absent, the block exits with id equal to R.id.tvAccept and seven lookups left
    // unrun.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.switchRepeat;
      SwitchCompat switchRepeat = ViewBindings.findChildViewById(rootView, id);
      if (switchRepeat == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      CustomTextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      CustomTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCount;
      CustomTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCountLabel;
      CustomTextView tvCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLabel == null) {
        break missingId;
      }

      id = R.id.tvCountLabelDetail;
      CustomTextView tvCountLabelDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLabelDetail == null) {
        break missingId;
      }

      id = R.id.tvNext;
      CustomTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvTimeRepeat;
      CustomTextView tvTimeRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRepeat == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up as a ClassCastException only after
      // all eleven children were found.
      return new DialogRepeatSetupBinding((ConstraintLayout) rootView, constraintLayout, seekBar,
          switchRepeat, tvAccept, tvCancel, tvCount, tvCountLabel, tvCountLabelDetail, tvNext,
          tvTimeRepeat, tvTitle);
    }
    // The message ends with the resource name of the missing id; in the case above, that name has
    // the entry tvAccept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
