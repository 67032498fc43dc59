/*
 * Binds the item_word_simple layout, whose root is a CardView, to typed fields for two image views
 * and six text views. inflate builds the tree and hands the root to bind. bind takes the root
 * itself as cardRoot and then resolves the other children by id in a fixed order. It throws a
 * NullPointerException naming the first id it cannot find, so a returned binding has every field
 * set.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemWordSimpleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than searching
   * for a child.
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final AppCompatImageView ivAddToNotebookDt;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final TextView tvAddNewWord;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvGgTrans;

  @NonNull
  public final CustomTextView tvMean;

  @NonNull
  public final CustomTextView tvRankPopularity;

  @NonNull
  public final CustomTextView tvWord;

  private ItemWordSimpleBinding(@NonNull CardView rootView, @NonNull CardView cardRoot,
      @NonNull AppCompatImageView ivAddToNotebookDt, @NonNull AppCompatImageView ivSpeak,
      @NonNull TextView tvAddNewWord, @NonNull TextView tvBadge, @NonNull TextView tvGgTrans,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvRankPopularity,
      @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.cardRoot = cardRoot;
    this.ivAddToNotebookDt = ivAddToNotebookDt;
    this.ivSpeak = ivSpeak;
    this.tvAddNewWord = tvAddNewWord;
    this.tvBadge = tvBadge;
    this.tvGgTrans = tvGgTrans;
    this.tvMean = tvMean;
    this.tvRankPopularity = tvRankPopularity;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the same CardView as cardRoot.
    return rootView;
  }

  @NonNull
  public static ItemWordSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent for layout params.
    View root = inflater.inflate(R.layout.item_word_simple, parent, false);
    if (attachToParent) {
      // parent is dereferenced when attachToParent is true, so that call needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordSimpleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is not looked up by id: the cast fails with ClassCastException before any lookup
      // if rootView is not a CardView.
      CardView cardRoot = (CardView) rootView;

      // Eight views are checked in order starting here; the first null stops the block with its id
      // left in id.
      id = R.id.iv_add_to_notebook_dt;
      AppCompatImageView ivAddToNotebookDt = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebookDt == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.tv_add_new_word;
      TextView tvAddNewWord = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewWord == null) {
        break missingId;
      }

      // tvBadge uses a camel-case id while the other ids here are lower-case with underscores, so
      // a rename in the layout must match this exact name.
      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_gg_trans;
      TextView tvGgTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvGgTrans == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      CustomTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tv_rank_popularity;
      CustomTextView tvRankPopularity = ViewBindings.findChildViewById(rootView, id);
      if (tvRankPopularity == null) {
        break missingId;
      }

      id = R.id.tv_word;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cardRoot, so both fields refer to
      // the same CardView.
      return new ItemWordSimpleBinding((CardView) rootView, cardRoot, ivAddToNotebookDt, ivSpeak,
          tvAddNewWord, tvBadge, tvGgTrans, tvMean, tvRankPopularity, tvWord);
    }
    // Only reached through a break; id holds the first failed lookup, which getResourceName turns
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
