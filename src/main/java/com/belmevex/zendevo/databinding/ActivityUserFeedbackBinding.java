/*
 * Gives typed access to the five required child views of the activity_user_feedback layout and to
 * its FrameLayout root. inflate creates the layout and passes the root to bind. bind looks up each
 * view in turn inside a labelled block and builds the binding only if all five are present.
 * Otherwise it throws a NullPointerException naming the first id that could not be found.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Binding for activity_user_feedback (UserFeedbackActivity): back, title, the list and its placeholder, the blur veil.
 */
public final class ActivityUserFeedbackBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to FrameLayout, so a layout with a different
   * root type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Project view type rather than a framework widget. Its lookup is checked like the others, so
   * the layout must declare an element of this class under the placeHolder id.
   */
  @NonNull
  public final ViewPlaceHolder placeHolder;

  @NonNull
  public final BlurView blurView;

  private ActivityUserFeedbackBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull RecyclerView recyclerView, @NonNull ViewPlaceHolder placeHolder, @NonNull BlurView blurView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
    this.placeHolder = placeHolder;
    this.blurView = blurView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always gets the layout's own root. When
    // attachToParent is true, parent is then added to by hand and must not be null.
    View root = inflater.inflate(R.layout.activity_user_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup first stores its id in id, so breaking out leaves the failing id behind. For
    // example, a layout missing both placeHolder and blurView reports only placeHolder.
    missingId: {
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      ViewPlaceHolder placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // Reached only when btnBack, tvTitle, recyclerView, placeHolder and blurView were all found.
      // Constructor arguments are positional, so their order must match the constructor's
      // parameter list.
      return new ActivityUserFeedbackBinding((FrameLayout) rootView, btnBack, tvTitle, recyclerView, placeHolder, blurView);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // identifies the view; the local shares the label's name without conflict.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
