/*
 * Holds typed references to the views of the news_activity layout, so callers reach them without
 * repeated lookups. Both inflate overloads parse the layout and pass the root to bind. bind looks
 * up seven views in a fixed order and throws on the first one that is absent. The private
 * constructor runs only after all seven are found. The loading area gets its own nested binding,
 * so its children are reached through loadingView rather than through this class. Every field is
 * final, so a binding stays tied to one inflated view tree.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.recyclerview.widget.RecyclerView;
import eightbitlab.com.blurview.BlurView;

import com.belmevex.zendevo.R;

/**
 * Binding for news_activity: the news list of a word (a blurred title bar with the back and news-app buttons, the list, its loading state and the banner's container).
 */
public final class NewsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView imgTodai;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding built from the view with id loadingView; LayoutLoadingNewsBinding.bind decides
   * which of that view's children are required.
   */
  @NonNull
  public final LayoutLoadingNewsBinding loadingView;

  @NonNull
  public final FrameLayout layoutAds;

  private NewsActivityBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull ImageView imgTodai, @NonNull RecyclerView recyclerView, @NonNull LayoutLoadingNewsBinding loadingView, @NonNull FrameLayout layoutAds) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.imgTodai = imgTodai;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.layoutAds = layoutAds;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no source for LayoutParams, so the root's layout width and
    // height attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root; with true it would
    // return parent, and bind and the cast would then act on the wrong view. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.news_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before its null check, so a break leaves id naming the absent view. The
    // last statement in the block returns, so the code after the block is reached only through a
    // break.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // The included layout is first found as a plain View and only then bound, so its inner views
      // are checked by the nested bind, not here.
      View loadingView_ = ViewBindings.findChildViewById(rootView, id);
      if (loadingView_ == null) {
        break missingId;
      }
      LayoutLoadingNewsBinding loadingView = LayoutLoadingNewsBinding.bind(loadingView_);

      id = R.id.layoutAds;
      FrameLayout layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new NewsActivityBinding((LinearLayout) rootView, blurView, btnBack, tvTitle, imgTodai, recyclerView, loadingView, layoutAds);
    }
    // getResourceName turns the int id into a readable name for the message; for example, one
    // ending in id/recyclerView when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
