/*
 * Binds the item_notebook layout: a LinearLayout root holding three CardViews, two
 * AppCompatImageViews, one RelativeLayout and four CustomTextViews. bind looks the ten children up
 * by id in a fixed order, returns a binding that holds them plus the root, and throws with the
 * resource name of the first id not found. Both inflate overloads end in bind, so the same checks
 * apply to freshly inflated views.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemNotebookBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is not looked up by id, only cast from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardDelete;

  @NonNull
  public final CardView cardEdit;

  @NonNull
  public final CardView cardMainContent;

  @NonNull
  public final AppCompatImageView imgBookmark;

  @NonNull
  public final AppCompatImageView imgLock;

  @NonNull
  public final RelativeLayout layoutMainData;

  @NonNull
  public final CustomTextView tvNoteData;

  @NonNull
  public final CustomTextView tvNoteDate;

  @NonNull
  public final CustomTextView tvNoteTitle;

  @NonNull
  public final CustomTextView tvNotebookShort;

  /**
   * Private, so instances come only from bind, which has already checked that every child argument
   * is non-null.
   */
  private ItemNotebookBinding(@NonNull LinearLayout rootView, @NonNull CardView cardDelete,
      @NonNull CardView cardEdit, @NonNull CardView cardMainContent,
      @NonNull AppCompatImageView imgBookmark, @NonNull AppCompatImageView imgLock,
      @NonNull RelativeLayout layoutMainData, @NonNull CustomTextView tvNoteData,
      @NonNull CustomTextView tvNoteDate, @NonNull CustomTextView tvNoteTitle,
      @NonNull CustomTextView tvNotebookShort) {
    this.rootView = rootView;
    this.cardDelete = cardDelete;
    this.cardEdit = cardEdit;
    this.cardMainContent = cardMainContent;
    this.imgBookmark = imgBookmark;
    this.imgLock = imgLock;
    this.layoutMainData = layoutMainData;
    this.tvNoteData = tvNoteData;
    this.tvNoteDate = tvNoteDate;
    this.tvNoteTitle = tvNoteTitle;
    this.tvNotebookShort = tvNotebookShort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; it must be non-null when
   * attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ItemNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotebookBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so at a break it holds exactly the id that failed;
    // with card_delete and card_edit present but card_main_content absent, the message names
    // card_main_content.
    int id;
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

      id = R.id.card_main_content;
      CardView cardMainContent = ViewBindings.findChildViewById(rootView, id);
      if (cardMainContent == null) {
        break missingId;
      }

      id = R.id.imgBookmark;
      AppCompatImageView imgBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmark == null) {
        break missingId;
      }

      id = R.id.imgLock;
      AppCompatImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.layout_main_data;
      RelativeLayout layoutMainData = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainData == null) {
        break missingId;
      }

      // tv_note_data and tv_note_date are separate ids, each checked on its own, and both must be
      // present.
      id = R.id.tv_note_data;
      CustomTextView tvNoteData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteData == null) {
        break missingId;
      }

      id = R.id.tv_note_date;
      CustomTextView tvNoteDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteDate == null) {
        break missingId;
      }

      id = R.id.tv_note_title;
      CustomTextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      id = R.id.tv_notebook_short;
      CustomTextView tvNotebookShort = ViewBindings.findChildViewById(rootView, id);
      if (tvNotebookShort == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a layout with every id but a different root type
      // passes all lookups and then fails with ClassCastException.
      return new ItemNotebookBinding((LinearLayout) rootView, cardDelete, cardEdit, cardMainContent,
          imgBookmark, imgLock, layoutMainData, tvNoteData, tvNoteDate, tvNoteTitle,
          tvNotebookShort);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
