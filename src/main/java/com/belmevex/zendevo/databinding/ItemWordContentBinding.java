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

/**
 * Binding for item_word_content. The cast in bind throws ClassCastException if the layout's root
 * is not a LinearLayout.
 */
public final class ItemWordContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMeanExplain;

  @NonNull
  public final CustomTextView tvKind;

  private ItemWordContentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMeanExplain, @NonNull CustomTextView tvKind) {
    this.rootView = rootView;
    this.rvMeanExplain = rvMeanExplain;
    this.tvKind = tvKind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_mean_explain;
      // The result is cast to the declared type at this assignment. A view with this id but of
      // another class fails here, not later at use.
      RecyclerView rvMeanExplain = ViewBindings.findChildViewById(rootView, id);
      if (rvMeanExplain == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      CustomTextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      return new ItemWordContentBinding((LinearLayout) rootView, rvMeanExplain, tvKind);
    }
    // Reached only after a break. The message carries the full resource name of the id that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
