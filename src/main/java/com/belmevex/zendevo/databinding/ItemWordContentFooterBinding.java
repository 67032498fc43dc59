package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/**
 * Binds item_word_content_footer. Its five text views use the same ids as the compound and measure
 * views in ItemWordDetailBinding. Each binding searches only under its own root, so the shared ids
 * do not collide.
 */
public final class ItemWordContentFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView tvCompoundTitle;

  @NonNull
  public final CustomTextView tvCompoundToggle;

  @NonNull
  public final CustomTextView tvCompoundWords;

  @NonNull
  public final CustomTextView tvForceGraph;

  @NonNull
  public final CustomTextView tvMeasure;

  private ItemWordContentFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView tvCompoundTitle, @NonNull CustomTextView tvCompoundToggle,
      @NonNull CustomTextView tvCompoundWords, @NonNull CustomTextView tvForceGraph,
      @NonNull CustomTextView tvMeasure) {
    this.rootView = rootView;
    this.tvCompoundTitle = tvCompoundTitle;
    this.tvCompoundToggle = tvCompoundToggle;
    this.tvCompoundWords = tvCompoundWords;
    this.tvForceGraph = tvForceGraph;
    this.tvMeasure = tvMeasure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordContentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordContentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root, while the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_word_content_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordContentFooterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent view. Only one missing id is
    // reported even if several are gone.
    missingId: {
      id = R.id.tv_compound_title;
      CustomTextView tvCompoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompoundTitle == null) {
        break missingId;
      }

      id = R.id.tv_compound_toggle;
      CustomTextView tvCompoundToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompoundToggle == null) {
        break missingId;
      }

      id = R.id.tv_compound_words;
      CustomTextView tvCompoundWords = ViewBindings.findChildViewById(rootView, id);
      if (tvCompoundWords == null) {
        break missingId;
      }

      id = R.id.tv_force_graph;
      CustomTextView tvForceGraph = ViewBindings.findChildViewById(rootView, id);
      if (tvForceGraph == null) {
        break missingId;
      }

      id = R.id.tv_measure;
      CustomTextView tvMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasure == null) {
        break missingId;
      }

      return new ItemWordContentFooterBinding((RelativeLayout) rootView, tvCompoundTitle,
          tvCompoundToggle, tvCompoundWords, tvForceGraph, tvMeasure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
