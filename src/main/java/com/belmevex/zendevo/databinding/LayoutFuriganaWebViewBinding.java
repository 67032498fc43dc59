/*
 * Binds the furigana web view layout to typed fields: inflate builds the tree from
 * R.layout.layout_furigana_web_view and passes it to bind, which finds the one WebView child and
 * keeps it alongside the FrameLayout root. Callers place getRoot() in the screen and drive
 * webViewFurigana directly.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutFuriganaWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webViewFurigana;

  private LayoutFuriganaWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull WebView webViewFurigana) {
    this.rootView = rootView;
    this.webViewFurigana = webViewFurigana;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFuriganaWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFuriganaWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false means a non-null parent only supplies layout params here; the
    // view is added below only when asked, and then parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.layout_furigana_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFuriganaWebViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.webViewFurigana;
      WebView webViewFurigana = ViewBindings.findChildViewById(rootView, id);
      if (webViewFurigana == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutFuriganaWebViewBinding((FrameLayout) rootView, webViewFurigana);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
