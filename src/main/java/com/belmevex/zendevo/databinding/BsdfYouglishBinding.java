/*
 * Holds typed references into the bsdf_youglish layout: a LinearLayout ads container, a back icon,
 * a top RelativeLayout bar, a label and a WebView, all under a ConstraintLayout root. Instances
 * come only from bind, reached directly or through either inflate overload. bind checks the five
 * ids in declaration order and stops at the first missing one with a NullPointerException carrying
 * its resource name.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class BsdfYouglishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final AppCompatImageView ivBackNotebook;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final TextView tvBsLabel;

  @NonNull
  public final WebView webView;

  private BsdfYouglishBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adsView,
      @NonNull AppCompatImageView ivBackNotebook, @NonNull RelativeLayout layoutTop,
      @NonNull TextView tvBsLabel, @NonNull WebView webView) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.ivBackNotebook = ivBackNotebook;
    this.layoutTop = layoutTop;
    this.tvBsLabel = tvBsLabel;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfYouglishBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflating with no parent, so the root gets no parent layout parameters
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfYouglishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_youglish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfYouglishBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // The labelled block lets every failed lookup share the single throw path below, while the
    // successful path returns from inside the block.
    missingId: {
      id = R.id.adsView;
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.iv_back_notebook;
      AppCompatImageView ivBackNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivBackNotebook == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.tv_bs_label;
      TextView tvBsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBsLabel == null) {
        break missingId;
      }

      id = R.id.webView;
      // The WebView is returned unconfigured; this binding sets no settings or content on it.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new BsdfYouglishBinding((ConstraintLayout) rootView, adsView, ivBackNotebook,
          layoutTop, tvBsLabel, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
