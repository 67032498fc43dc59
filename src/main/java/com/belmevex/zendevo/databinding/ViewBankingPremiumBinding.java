/*
 * Wraps the view_banking_premium layout, whose root is a FrameLayout that holds one
 * CustomTextView. inflate builds the tree and hands it to bind. bind finds the child first and
 * calls the constructor only after that, so a binding always holds its text view.
 */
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
 * Typed handle to the views of the view_banking_premium layout.
 */
public final class ViewBankingPremiumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView textView;

  private ViewBankingPremiumBinding(@NonNull FrameLayout rootView, @NonNull CustomTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBankingPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBankingPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params, and the root is attached by hand afterward. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_banking_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBankingPremiumBinding bind(@NonNull View rootView) {
    // id holds the resource id being searched. After break leaves the labeled block, the error
    // path can then name the view that was absent.
    int id;
    missingId: {
      id = R.id.textView;
      View textViewView = ViewBindings.findChildViewById(rootView, id);
      if (textViewView == null) {
        break missingId;
      }
      CustomTextView textView = (CustomTextView) textViewView;

      // The root is cast to FrameLayout. Another root type throws ClassCastException here, even
      // though the child was found.
      return new ViewBankingPremiumBinding((FrameLayout) rootView, textView);
    }
    // This is reached only through the break. getResourceName turns the numeric id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
