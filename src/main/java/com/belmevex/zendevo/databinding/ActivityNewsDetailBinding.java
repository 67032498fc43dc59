/*
 * Gives the news article screen typed access to its eleven parts, three of which are includes
 * wrapped in their own bindings. The inflate overloads build the tree unattached, optionally
 * attach it, and pass the root to bind. bind resolves each child through
 * ViewBindings.findChildViewById in field order. For an include it first finds the include's root
 * and then calls that layout's bind, so the include's children are resolved only once its root
 * exists. The first missing id ends the labelled block and is reported by resource name in a
 * NullPointerException.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.webkit.WebView;
import eightbitlab.com.blurview.BlurView;

import com.belmevex.zendevo.R;

/**
 * Binding for activity_news_detail: a news article (a blurred title bar with the back and news-app buttons, the article's image and page, its loading state, the audio bar, the banner's container and the lookup panel).
 */
public final class ActivityNewsDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to RelativeLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView imgTodai;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * The audio bar's own binding, created in bind from the included layout's root.
   */
  @NonNull
  public final LayoutNewsAudioBinding layoutAudio;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final WebView newsWv;

  /**
   * Binding of the placeholder include, built the same way as the audio bar's binding.
   */
  @NonNull
  public final LayoutPlaceholderNewsBinding layoutPlaceholder;

  @NonNull
  public final LayoutNewsQuickSearchBinding layoutQuickSearch;

  /**
   * Only bind calls this, after every lookup and every include bind has completed.
   */
  private ActivityNewsDetailBinding(@NonNull RelativeLayout rootView, @NonNull BlurView blurView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull ImageView imgTodai, @NonNull FrameLayout adContainer, @NonNull LayoutNewsAudioBinding layoutAudio, @NonNull LinearLayout contentLayout, @NonNull ImageView imageView, @NonNull WebView newsWv, @NonNull LayoutPlaceholderNewsBinding layoutPlaceholder, @NonNull LayoutNewsQuickSearchBinding layoutQuickSearch) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.imgTodai = imgTodai;
    this.adContainer = adContainer;
    this.layoutAudio = layoutAudio;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.newsWv = newsWv;
    this.layoutPlaceholder = layoutPlaceholder;
    this.layoutQuickSearch = layoutQuickSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Left unattached here so bind gets the article layout's root; addView then attaches it when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.imgTodai;
      ImageView imgTodai = ViewBindings.findChildViewById(rootView, id);
      if (imgTodai == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.layoutAudio;
      // The trailing underscore marks the raw include root, which frees the plain name for the
      // typed binding built from it two lines below.
      View layoutAudio_ = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudio_ == null) {
        break missingId;
      }
      LayoutNewsAudioBinding layoutAudio = LayoutNewsAudioBinding.bind(layoutAudio_);

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.newsWv;
      // The article page is a platform WebView; bind only takes its reference and applies no
      // settings.
      WebView newsWv = ViewBindings.findChildViewById(rootView, id);
      if (newsWv == null) {
        break missingId;
      }

      id = R.id.layoutPlaceholder;
      View layoutPlaceholder_ = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceholder_ == null) {
        break missingId;
      }
      LayoutPlaceholderNewsBinding layoutPlaceholder = LayoutPlaceholderNewsBinding.bind(layoutPlaceholder_);

      id = R.id.layoutQuickSearch;
      View layoutQuickSearch_ = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuickSearch_ == null) {
        break missingId;
      }
      // Last lookup; when it succeeds, all eleven references exist and the binding can be built.
      LayoutNewsQuickSearchBinding layoutQuickSearch = LayoutNewsQuickSearchBinding.bind(layoutQuickSearch_);

      return new ActivityNewsDetailBinding((RelativeLayout) rootView, blurView, btnBack, tvTitle, imgTodai, adContainer, layoutAudio, contentLayout, imageView, newsWv, layoutPlaceholder, layoutQuickSearch);
    }
    // Turns the id of the first failed lookup into its full resource name, such as
    // com.belmevex.zendevo:id/newsWv when the page view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
