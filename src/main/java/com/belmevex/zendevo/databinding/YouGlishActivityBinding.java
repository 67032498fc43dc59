/*
 * Wraps an inflated you_glish_activity tree rooted at a LinearLayout. It exposes a blur container,
 * back and title text views, a WebView, an ads container, and a nested binding over the loading
 * placeholder. inflate creates the tree and calls bind. bind resolves the six children in order
 * and wraps the loading view in its own binding before constructing this one.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import eightbitlab.com.blurview.BlurView;

/**
 * Typed handle to the views of the you_glish_activity layout. Once bind returns, all of them are present.
 */
public final class YouGlishActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  /**
   * Holds a nested binding, built by ViewLoadingPlaceholderBinding.bind from the view found under
   * R.id.loadingView, rather than the raw view.
   */
  @NonNull
  public final ViewLoadingPlaceholderBinding loadingView;

  @NonNull
  public final LinearLayout layoutAds;

  private YouGlishActivityBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull TextView btnBack, @NonNull TextView tvTitle, @NonNull WebView webView, @NonNull ViewLoadingPlaceholderBinding loadingView, @NonNull LinearLayout layoutAds) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.webView = webView;
    this.loadingView = loadingView;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouGlishActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YouGlishActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params without attaching. attachToParent true requires a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.you_glish_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouGlishActivityBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.blurView;
      // Each lookup searches only beneath the root and leaves the block at the first null.
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      // This runs before layoutAds is looked up, so any failure from this nested bind comes first.
      // The found loadingView is typed only as View here.
      ViewLoadingPlaceholderBinding binding_loadingView = ViewLoadingPlaceholderBinding.bind(loadingView);

      id = R.id.layoutAds;
      LinearLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      // The LinearLayout cast comes last and throws ClassCastException for any other root type.
      return new YouGlishActivityBinding((LinearLayout) rootView, blurView, btnBack, tvTitle, webView, binding_loadingView, layoutAds);
    }
    // If layoutAds is absent, id was reassigned after the nested bind, so the message names
    // com.belmevex.zendevo:id/layoutAds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
