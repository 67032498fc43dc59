/*
 * Holds typed references to the views of the item_entry layout, found once so callers can use them
 * without repeated lookups. A caller either uses inflate, which builds the view tree and passes it
 * to bind, or calls bind directly on a tree inflated elsewhere. bind checks every required id
 * before the private constructor stores the views in final fields. No other state is kept, so an
 * instance stays tied to the one tree it was built from, and getRoot returns that tree's top view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemEntryBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so a layout whose top element is another type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardDelete;

  @NonNull
  public final CardView cardEdit;

  @NonNull
  public final CardView cardMove;

  @NonNull
  public final AppCompatImageView ivFavorite;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final CustomTextView noteLabel;

  @NonNull
  public final CustomTextView tvMean;

  @NonNull
  public final CustomTextView tvNote;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final CustomTextView tvWord;

  @NonNull
  public final CustomTextView tvWritingPractice;

  @NonNull
  public final View viewHor;

  @NonNull
  public final View viewVer;

  /**
   * Private, so instances come only from bind, which has already checked that each view argument
   * is non-null.
   */
  private ItemEntryBinding(@NonNull LinearLayout rootView, @NonNull CardView cardDelete,
      @NonNull CardView cardEdit, @NonNull CardView cardMove,
      @NonNull AppCompatImageView ivFavorite, @NonNull AppCompatImageView ivSpeak,
      @NonNull RelativeLayout layoutContent, @NonNull CustomTextView noteLabel,
      @NonNull CustomTextView tvMean, @NonNull CustomTextView tvNote, @NonNull TextView tvPosition,
      @NonNull TextView tvType, @NonNull CustomTextView tvWord,
      @NonNull CustomTextView tvWritingPractice, @NonNull View viewHor, @NonNull View viewVer) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.cardEdit = cardEdit;
    this.cardMove = cardMove;
    this.ivFavorite = ivFavorite;
    this.ivSpeak = ivSpeak;
    this.layoutContent = layoutContent;
    this.noteLabel = noteLabel;
    this.tvMean = tvMean;
    this.tvNote = tvNote;
    this.tvPosition = tvPosition;
    this.tvType = tvType;
    this.tvWord = tvWord;
    this.tvWritingPractice = tvWritingPractice;
    this.viewHor = viewHor;
    this.viewVer = viewVer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and the caller
   * must add it to one itself.
   */
  @NonNull
  public static ItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, but false stops the
    // inflater from attaching. It therefore returns the layout's own root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.item_entry, parent, false);
    // With this flag true and a null parent, addView is called on null and throws, so a parent is
    // required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout and that contains all fifteen ids, whether it
   * came from inflate or not. The first id not found stops the search and is the only one
   * reported.
   */
  @NonNull
  public static ItemEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Example: if card_edit is missing, id still holds R.id.card_edit when the break runs, so the
    // message ends in id/card_edit. A tree missing both tv_mean and tv_note reports only tv_mean,
    // because it is checked first.
    missingId: {
      id = R.id.card_delete;
      CardView cardDelete = ViewBindings.findChildViewById(rootView, id);
      if (cardDelete == null) {
        break missingId;
      }

      id = R.id.card_edit;
      CardView cardEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardEdit == null) {
        break missingId;
      }

      id = R.id.card_move;
      CardView cardMove = ViewBindings.findChildViewById(rootView, id);
      if (cardMove == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      AppCompatImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.note_label;
      CustomTextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      CustomTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tv_note;
      CustomTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_word;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.tv_writing_practice;
      CustomTextView tvWritingPractice = ViewBindings.findChildViewById(rootView, id);
      if (tvWritingPractice == null) {
        break missingId;
      }

      id = R.id.view_hor;
      View viewHor = ViewBindings.findChildViewById(rootView, id);
      if (viewHor == null) {
        break missingId;
      }

      id = R.id.view_ver;
      View viewVer = ViewBindings.findChildViewById(rootView, id);
      if (viewVer == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new ItemEntryBinding((LinearLayout) rootView, cardDelete, cardEdit, cardMove,
          ivFavorite, ivSpeak, layoutContent, noteLabel, tvMean, tvNote, tvPosition, tvType, tvWord,
          tvWritingPractice, viewHor, viewVer);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error names
    // the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
