/*
 * Holds typed references to every child view the bsdf_add_new_entry layout needs, so callers reach
 * them without repeated id lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated tree to bind. Both paths end in bind, which finds
 * all 23 required children by id and hands them to the private constructor. The resulting object
 * only stores those references and does no work after construction.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implementing ViewBinding lets generic code treat this object through getRoot alone.
 */
public final class BsdfAddNewEntryBinding implements ViewBinding {
  /**
   * The layout root, kept private and reached through getRoot, whose return type narrows View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout addYourself;

  @NonNull
  public final NestedScrollView bottomLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText edtExample;

  @NonNull
  public final EditText edtExampleMean;

  @NonNull
  public final EditText edtMean;

  @NonNull
  public final EditText edtNote;

  @NonNull
  public final EditText edtPinyin;

  @NonNull
  public final EditText edtWord;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final RoundedImageView ivGallery;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View paddingSearchView;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final CustomTextView tvChange;

  @NonNull
  public final TextView tvExample;

  @NonNull
  public final TextView tvExampleMean;

  @NonNull
  public final CustomTextView tvImage;

  @NonNull
  public final TextView tvMeanTitle;

  @NonNull
  public final TextView tvNoteTitle;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitlePinyin;

  @NonNull
  public final TextView tvTitleWord;

  private BsdfAddNewEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout addYourself, @NonNull NestedScrollView bottomLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull EditText edtExample,
      @NonNull EditText edtExampleMean, @NonNull EditText edtMean, @NonNull EditText edtNote,
      @NonNull EditText edtPinyin, @NonNull EditText edtWord,
      @NonNull AppCompatImageView imgBack, @NonNull RoundedImageView ivGallery,
      @NonNull View paddingSearchView, @NonNull RecyclerView rvSearch,
      @NonNull SearchView searchView, @NonNull CustomTextView tvChange,
      @NonNull TextView tvExample, @NonNull TextView tvExampleMean, @NonNull CustomTextView tvImage,
      @NonNull TextView tvMeanTitle, @NonNull TextView tvNoteTitle, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitlePinyin, @NonNull TextView tvTitleWord) {
    this.rootView = rootView;
    this.addYourself = addYourself;
    this.bottomLayout = bottomLayout;
    this.constraintLayout = constraintLayout;
    this.edtExample = edtExample;
    this.edtExampleMean = edtExampleMean;
    this.edtMean = edtMean;
    this.edtNote = edtNote;
    this.edtPinyin = edtPinyin;
    this.edtWord = edtWord;
    this.imgBack = imgBack;
    this.ivGallery = ivGallery;
    this.paddingSearchView = paddingSearchView;
    this.rvSearch = rvSearch;
    this.searchView = searchView;
    this.tvChange = tvChange;
    this.tvExample = tvExample;
    this.tvExampleMean = tvExampleMean;
    this.tvImage = tvImage;
    this.tvMeanTitle = tvMeanTitle;
    this.tvNoteTitle = tvNoteTitle;
    this.tvSubmit = tvSubmit;
    this.tvTitlePinyin = tvTitlePinyin;
    this.tvTitleWord = tvTitleWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout attributes from the XML are dropped and whoever adds the root later must supply its
   * params.
   */
  @NonNull
  public static BsdfAddNewEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the inflater build layout params for the root
   * from the parent's type while still returning the layout root instead of the parent.
   */
  @NonNull
  public static BsdfAddNewEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_add_new_entry, parent, false);
    // Attachment is done by hand for that reason; attachToParent true needs a non-null parent,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so if a child is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree inflated from this layout. Lookups search below rootView, and the final
   * cast needs rootView itself to be a RelativeLayout.
   */
  @NonNull
  public static BsdfAddNewEntryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that
      // failed; e.g. if add_yourself is found but bottom_layout is not, id equals
      // R.id.bottom_layout when the message is built.
      id = R.id.add_yourself;
      ConstraintLayout addYourself = ViewBindings.findChildViewById(rootView, id);
      if (addYourself == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      NestedScrollView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.edtExample;
      EditText edtExample = ViewBindings.findChildViewById(rootView, id);
      if (edtExample == null) {
        break missingId;
      }

      id = R.id.edtExampleMean;
      EditText edtExampleMean = ViewBindings.findChildViewById(rootView, id);
      if (edtExampleMean == null) {
        break missingId;
      }

      id = R.id.edtMean;
      EditText edtMean = ViewBindings.findChildViewById(rootView, id);
      if (edtMean == null) {
        break missingId;
      }

      id = R.id.edtNote;
      EditText edtNote = ViewBindings.findChildViewById(rootView, id);
      if (edtNote == null) {
        break missingId;
      }

      id = R.id.edtPinyin;
      EditText edtPinyin = ViewBindings.findChildViewById(rootView, id);
      if (edtPinyin == null) {
        break missingId;
      }

      id = R.id.edtWord;
      EditText edtWord = ViewBindings.findChildViewById(rootView, id);
      if (edtWord == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      RoundedImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.paddingSearchView;
      View paddingSearchView = ViewBindings.findChildViewById(rootView, id);
      if (paddingSearchView == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_change;
      CustomTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_example;
      TextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.id.tv_example_mean;
      TextView tvExampleMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleMean == null) {
        break missingId;
      }

      id = R.id.tv_image;
      CustomTextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tvMeanTitle;
      TextView tvMeanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanTitle == null) {
        break missingId;
      }

      id = R.id.tv_note_title;
      TextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitlePinyin;
      TextView tvTitlePinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePinyin == null) {
        break missingId;
      }

      id = R.id.tvTitleWord;
      TextView tvTitleWord = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWord == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed; a root of another ViewGroup type fails here with
      // ClassCastException instead of the missing-view error.
      return new BsdfAddNewEntryBinding((RelativeLayout) rootView, addYourself, bottomLayout,
          constraintLayout, edtExample, edtExampleMean, edtMean, edtNote, edtPinyin, edtWord,
          imgBack, ivGallery, paddingSearchView, rvSearch, searchView, tvChange, tvExample,
          tvExampleMean, tvImage, tvMeanTitle, tvNoteTitle, tvSubmit, tvTitlePinyin, tvTitleWord);
    }
    // Turns the numeric id into its full resource name, so the message names the layout child
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, which also propagates out of both inflate methods, since
    // they end in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
