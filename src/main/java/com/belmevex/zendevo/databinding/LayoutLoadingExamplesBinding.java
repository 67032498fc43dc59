/*
 * Binds the layout_loading_examples layout, a LinearLayout root, to five children: an image, a
 * Lottie animation view and three TextViews, one of them bound under the retry id. Both inflate
 * methods inflate the layout and pass it to bind. bind checks the five ids in a fixed order and
 * builds the object only when all are found. A missing child stops the search and raises a
 * NullPointerException naming its id, so a constructed binding always has every field set.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belmevex.zendevo.R;

/** Binding for layout_loading_examples: the topic examples screen's loading and placeholder view. */
public final class LayoutLoadingExamplesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView btnRetry;

  private LayoutLoadingExamplesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlaceholder,
      @NonNull LottieAnimationView loadingView, @NonNull TextView tvMessage,
      @NonNull TextView tvDescription, @NonNull TextView btnRetry) {
    this.rootView = rootView;
    this.ivPlaceholder = ivPlaceholder;
    this.loadingView = loadingView;
    this.tvMessage = tvMessage;
    this.tvDescription = tvDescription;
    this.btnRetry = btnRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingExamplesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingExamplesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_examples, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingExamplesBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up. When a lookup returns null, the break leaves the
    // labelled block with id still naming that view, so the code after the block knows which one
    // failed.
    int id;
    missingId: {
      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      // btnRetry is typed as a TextView, so any TextView subclass in the layout satisfies this
      // lookup.
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      return new LayoutLoadingExamplesBinding((LinearLayout) rootView, ivPlaceholder, loadingView,
          tvMessage, tvDescription, btnRetry);
    }
    // Example: if ivPlaceholder and loadingView exist but tvMessage does not, the search stops at
    // the third id and the exception message ends in id/tvMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
