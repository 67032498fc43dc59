/*
 * Binds the df_font_size layout, exposing its SeekBar and three CustomTextView fields (accept,
 * cancel, font size) on a ConstraintLayout root. The inflate overloads create the views and defer
 * to bind, which fetches all four children by id, in field order, before constructing the binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class DfFontSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar seekFontSize;

  @NonNull
  public final CustomTextView tvAccept;

  @NonNull
  public final CustomTextView tvCancel;

  @NonNull
  public final CustomTextView tvFontSize;

  private DfFontSizeBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar seekFontSize,
      @NonNull CustomTextView tvAccept, @NonNull CustomTextView tvCancel,
      @NonNull CustomTextView tvFontSize) {
    this.rootView = rootView;
    this.seekFontSize = seekFontSize;
    this.tvAccept = tvAccept;
    this.tvCancel = tvCancel;
    this.tvFontSize = tvFontSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DfFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater supplies no layout parameters from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DfFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind then needs;
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.df_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DfFontSizeBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // On the first null lookup, control leaves this block with id naming that view. For example, a
    // layout lacking tvCancel fails after seekFontSize and tvAccept are found, and the message
    // names tvCancel.
    missingId: {
      id = R.id.seekFontSize;
      SeekBar seekFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekFontSize == null) {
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

      id = R.id.tvFontSize;
      CustomTextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      // This cast holds only if the layout's root is a ConstraintLayout.
      return new DfFontSizeBinding((ConstraintLayout) rootView, seekFontSize, tvAccept, tvCancel,
          tvFontSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
