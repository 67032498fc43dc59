/*
 * Holds the ten required views of the item_grammar layout under a CardView root, among them a
 * RecyclerView and two plain View fields named view and view1. inflate creates the tree and routes
 * it through bind, the one place that checks ids and calls the private constructor, so a live
 * instance always has every field set. The binding only stores references: it gives rvContents no
 * adapter or layout manager, leaving that to callers.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemGrammarBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts its argument to that type; any other root type throws
   * ClassCastException once all lookups pass.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivAddToNotebook;

  @NonNull
  public final RelativeLayout layoutDetail;

  @NonNull
  public final RelativeLayout layoutSimple;

  @NonNull
  public final RecyclerView rvContents;

  @NonNull
  public final TextView tvBadgeGrammar;

  @NonNull
  public final CustomTextView tvLevel;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvUsefor;

  /**
   * view and view1 are typed as plain View, so callers get no subtype methods on them without a
   * cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  private ItemGrammarBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivAddToNotebook, @NonNull RelativeLayout layoutDetail,
      @NonNull RelativeLayout layoutSimple, @NonNull RecyclerView rvContents,
      @NonNull TextView tvBadgeGrammar, @NonNull CustomTextView tvLevel,
      @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvUsefor, @NonNull View view,
      @NonNull View view1) {
    this.rootView = rootView;
    this.ivAddToNotebook = ivAddToNotebook;
    this.layoutDetail = layoutDetail;
    this.layoutSimple = layoutSimple;
    this.rvContents = rvContents;
    this.tvBadgeGrammar = tvBadgeGrammar;
    this.tvLevel = tvLevel;
    this.tvTitle = tvTitle;
    this.tvUsefor = tvUsefor;
    this.view = view;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrammarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so it returns the layout root that bind expects.
    // addView below runs only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_grammar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrammarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Checks run in field order from iv_add_to_notebook to view1, and the first absent id ends the
    // search. For example, a tree lacking both rv_contents and view1 reports only rv_contents,
    // because it is looked up fourth.
    missingId: {
      id = R.id.iv_add_to_notebook;
      AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebook == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      RelativeLayout layoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetail == null) {
        break missingId;
      }

      id = R.id.layout_simple;
      RelativeLayout layoutSimple = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimple == null) {
        break missingId;
      }

      id = R.id.rv_contents;
      RecyclerView rvContents = ViewBindings.findChildViewById(rootView, id);
      if (rvContents == null) {
        break missingId;
      }

      id = R.id.tvBadgeGrammar;
      TextView tvBadgeGrammar = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeGrammar == null) {
        break missingId;
      }

      id = R.id.tv_level;
      CustomTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_usefor;
      CustomTextView tvUsefor = ViewBindings.findChildViewById(rootView, id);
      if (tvUsefor == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new ItemGrammarBinding((CardView) rootView, ivAddToNotebook, layoutDetail,
          layoutSimple, rvContents, tvBadgeGrammar, tvLevel, tvTitle, tvUsefor, view, view1);
    }
    // getResourceName turns the failed id into its package:type/entry name, so the exception
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
