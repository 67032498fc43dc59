package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/**
 * Same shape as ItemWordHandwriteBinding, but inflates item_word_handwrite_border. bind accepts
 * any FrameLayout root containing a word_tv CustomTextView.
 */
public final class ItemWordHandwriteBorderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView wordTv;

  private ItemWordHandwriteBorderBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView wordTv) {
    this.rootView = rootView;
    this.wordTv = wordTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordHandwriteBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordHandwriteBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by hand below, so the returned
    // view is always this layout's root.
    View root = inflater.inflate(R.layout.item_word_handwrite_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordHandwriteBorderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.word_tv;
      CustomTextView wordTv = ViewBindings.findChildViewById(rootView, id);
      if (wordTv == null) {
        break missingId;
      }

      return new ItemWordHandwriteBorderBinding((FrameLayout) rootView, wordTv);
    }
    // Reached only when word_tv is absent under the root. A view with that id but of another class
    // fails earlier with ClassCastException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
