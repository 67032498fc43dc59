/*
 * Binds the five views of the activity_pronounce_history layout to typed final fields. inflate
 * builds the tree and passes it to bind. bind checks the ids in field order among the root's
 * descendants and builds the object only when all are found; otherwise it throws, naming the first
 * id it could not find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder;
import eightbitlab.com.blurview.BlurView;

/**
 * Typed handle to the views of the activity_pronounce_history layout. Once bind returns, all of them are present.
 */
public final class ActivityPronounceHistoryBinding implements ViewBinding {
  /**
   * Outermost element of the layout. bind casts the given view to LinearLayout, so changing the
   * layout's root type breaks binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ViewPlaceHolder placeHolderView;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final LinearLayout adsContainer;

  private ActivityPronounceHistoryBinding(@NonNull LinearLayout rootView, @NonNull BlurView blurView, @NonNull TextView btnBack, @NonNull ViewPlaceHolder placeHolderView, @NonNull RecyclerView rvHistory, @NonNull LinearLayout adsContainer) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.placeHolderView = placeHolderView;
    this.rvHistory = rvHistory;
    this.adsContainer = adsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPronounceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPronounceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params but never attached by the inflater, so the
    // returned view is the layout's own root. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pronounce_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPronounceHistoryBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out with id set to the view being sought. For example, with no
    // rvHistory in the layout, id is R.id.rvHistory when control reaches the error code below.
    missingId: {
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // Unlike the back button in the pronounce layout, this one is looked up under the id
      // btnBack.
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.placeHolderView;
      ViewPlaceHolder placeHolderView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderView == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.adsContainer;
      LinearLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      return new ActivityPronounceHistoryBinding((LinearLayout) rootView, blurView, btnBack, placeHolderView, rvHistory, adsContainer);
    }
    // getResourceName turns the id into package:id/entry form, so the message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
