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
 * Binds item_word_handwrite, a FrameLayout root holding one required CustomTextView.
 */
public final class ItemWordHandwriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView wordTv;

  private ItemWordHandwriteBinding(@NonNull FrameLayout rootView, @NonNull CustomTextView wordTv) {
    this.rootView = rootView;
    this.wordTv = wordTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordHandwriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordHandwriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_handwrite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordHandwriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ItemWordHandwriteBorderBinding looks up the same word_tv id. Each class's inflate loads
      // its own layout resource.
      id = R.id.word_tv;
      CustomTextView wordTv = ViewBindings.findChildViewById(rootView, id);
      if (wordTv == null) {
        break missingId;
      }

      return new ItemWordHandwriteBinding((FrameLayout) rootView, wordTv);
    }
    // Only word_tv can be named here, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
