/*
 * Binds the news detail layout, whose root is a CoordinatorLayout, to typed fields. Four of its
 * entries are included sub-layouts: for each one, bind finds the include's root view by id and
 * passes it to that layout's own binding class, so the field holds a nested binding rather than a
 * view. Plain views and includes are checked in one fixed order, and the private constructor runs
 * only after all twelve lookups succeed. The coordinator field needs no lookup because it is the
 * root itself. A missing id ends bind with an exception that names it.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class BsdfDetailNewsBinding implements ViewBinding {
  /**
   * The same CoordinatorLayout object as the coordinator field; this reference serves getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RelativeLayout contentSv;

  /**
   * Set from rootView in bind, so for any bound instance it is the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A nested binding built from the view found under id fastSearch, so its members come from that
   * included layout and not from this root.
   */
  @NonNull
  public final LayoutFastSearchBinding fastSearch;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgTodai;

  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  @NonNull
  public final LayoutAudioBinding layoutAudio;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final NestedScrollView nestedSv;

  @NonNull
  public final WebView newsWv;

  @NonNull
  public final PlaceHolderBinding placeHolder;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind passes each argument only after its null check, with the four nested bindings
   * already built.
   */
  private BsdfDetailNewsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull RelativeLayout contentSv,
      @NonNull CoordinatorLayout coordinator, @NonNull LayoutFastSearchBinding fastSearch,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgTodai,
      @NonNull LayoutAdsBannerBinding layoutAds, @NonNull LayoutAudioBinding layoutAudio,
      @NonNull LinearLayout layoutBottom, @NonNull NestedScrollView nestedSv,
      @NonNull WebView newsWv, @NonNull PlaceHolderBinding placeHolder, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.contentSv = contentSv;
    this.coordinator = coordinator;
    this.fastSearch = fastSearch;
    this.imgClose = imgClose;
    this.imgTodai = imgTodai;
    this.layoutAds = layoutAds;
    this.layoutAudio = layoutAudio;
    this.layoutBottom = layoutBottom;
    this.nestedSv = nestedSv;
    this.newsWv = newsWv;
    this.placeHolder = placeHolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfDetailNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfDetailNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params for that
    // parent, while attaching, if asked for, happens through addView; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.bsdf_detail_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfDetailNewsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it on the view or include that failed.
    // Example: if every view through imgTodai is found but layoutAds is not, the exit carries
    // R.id.layoutAds, and layoutAudio and all later ids are never searched.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.content_sv;
      RelativeLayout contentSv = ViewBindings.findChildViewById(rootView, id);
      if (contentSv == null) {
        break missingId;
      }

      // Taken by casting the root, not by lookup, so it can never be the missing view; the cast
      // assumes the inflated root is a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.fastSearch;
      // Fetched as a plain View because only the include's root is needed here; its typed children
      // are resolved by LayoutFastSearchBinding.bind in the next step.
      View fastSearch = ViewBindings.findChildViewById(rootView, id);
      if (fastSearch == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      LayoutFastSearchBinding binding_fastSearch = LayoutFastSearchBinding.bind(fastSearch);

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgTodai;
      AppCompatImageView imgTodai = ViewBindings.findChildViewById(rootView, id);
      if (imgTodai == null) {
        break missingId;
      }

      id = R.id.layoutAds;
      View layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }
      LayoutAdsBannerBinding binding_layoutAds = LayoutAdsBannerBinding.bind(layoutAds);

      id = R.id.layoutAudio;
      View layoutAudio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAudio == null) {
        break missingId;
      }
      LayoutAudioBinding binding_layoutAudio = LayoutAudioBinding.bind(layoutAudio);

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.nested_sv;
      NestedScrollView nestedSv = ViewBindings.findChildViewById(rootView, id);
      if (nestedSv == null) {
        break missingId;
      }

      id = R.id.news_wv;
      WebView newsWv = ViewBindings.findChildViewById(rootView, id);
      if (newsWv == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }
      // Follows the same order as the other includes: locate the include root, bind its contents,
      // then go on to tvTitle.
      PlaceHolderBinding binding_placeHolder = PlaceHolderBinding.bind(placeHolder);

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again here, so the rootView and coordinator fields end up holding the
      // same object.
      return new BsdfDetailNewsBinding((CoordinatorLayout) rootView, constraintLayout, contentSv,
          coordinator, binding_fastSearch, imgClose, imgTodai, binding_layoutAds,
          binding_layoutAudio, layoutBottom, nestedSv, newsWv, binding_placeHolder, tvTitle);
    }
    // Resolves the failing id to its resource name, so the message identifies the absent view or
    // include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
