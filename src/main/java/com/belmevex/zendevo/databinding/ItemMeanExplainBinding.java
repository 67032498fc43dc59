/*
 * Binds the item_mean_explain layout, whose root is a LinearLayout, to typed fields for a
 * RecyclerView (rvWordExample) and a CustomTextView (tvMeanExplain). Both inflate overloads end in
 * bind, which looks up each child id in turn and either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemMeanExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvWordExample;

  @NonNull
  public final CustomTextView tvMeanExplain;

  private ItemMeanExplainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvWordExample, @NonNull CustomTextView tvMeanExplain) {
    this.rootView = rootView;
    this.rvWordExample = rvWordExample;
    this.tvMeanExplain = tvMeanExplain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeanExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached, so a given parent only supplies layout params; attaching is
   * done afterwards with addView, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemMeanExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mean_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeanExplainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id that was missing; a layout
    // lacking tv_mean_explain reaches the throw with id set to R.id.tv_mean_explain.
    missingId: {
      id = R.id.rv_word_example;
      RecyclerView rvWordExample = ViewBindings.findChildViewById(rootView, id);
      if (rvWordExample == null) {
        break missingId;
      }

      id = R.id.tv_mean_explain;
      CustomTextView tvMeanExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanExplain == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new ItemMeanExplainBinding((LinearLayout) rootView, rvWordExample, tvMeanExplain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
