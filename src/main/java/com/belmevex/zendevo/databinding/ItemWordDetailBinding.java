package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

/**
 * Binding for item_word_detail, with a CardView root and fifteen required child views. bind
 * returns only when all fifteen are found.
 */
public final class ItemWordDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivAddToNotebookDt;

  @NonNull
  public final AppCompatImageView ivReportError;

  @NonNull
  public final AppCompatImageView ivSpeakDt;

  @NonNull
  public final ProgressBar pgLoading;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvAddNewWord;

  @NonNull
  public final TextView tvBadgeWord;

  @NonNull
  public final CustomTextView tvCompoundTitle;

  @NonNull
  public final CustomTextView tvCompoundToggle;

  @NonNull
  public final CustomTextView tvCompoundWords;

  @NonNull
  public final TextView tvGgTrans;

  @NonNull
  public final CustomTextView tvHskLevel;

  @NonNull
  public final CustomTextView tvMeasure;

  @NonNull
  public final CustomTextView tvWordDt;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View view1;

  private ItemWordDetailBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivAddToNotebookDt, @NonNull AppCompatImageView ivReportError,
      @NonNull AppCompatImageView ivSpeakDt, @NonNull ProgressBar pgLoading,
      @NonNull RecyclerView rvContent, @NonNull TextView tvAddNewWord,
      @NonNull TextView tvBadgeWord, @NonNull CustomTextView tvCompoundTitle,
      @NonNull CustomTextView tvCompoundToggle, @NonNull CustomTextView tvCompoundWords,
      @NonNull TextView tvGgTrans, @NonNull CustomTextView tvHskLevel,
      @NonNull CustomTextView tvMeasure, @NonNull CustomTextView tvWordDt, @NonNull View view1) {
    this.rootView = rootView;
    this.ivAddToNotebookDt = ivAddToNotebookDt;
    this.ivReportError = ivReportError;
    this.ivSpeakDt = ivSpeakDt;
    this.pgLoading = pgLoading;
    this.rvContent = rvContent;
    this.tvAddNewWord = tvAddNewWord;
    this.tvBadgeWord = tvBadgeWord;
    this.tvCompoundTitle = tvCompoundTitle;
    this.tvCompoundToggle = tvCompoundToggle;
    this.tvCompoundWords = tvCompoundWords;
    this.tvGgTrans = tvGgTrans;
    this.tvHskLevel = tvHskLevel;
    this.tvMeasure = tvMeasure;
    this.tvWordDt = tvWordDt;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false here so the inflated CardView, not the parent, reaches bind and
    // its cast.
    View root = inflater.inflate(R.layout.item_word_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordDetailBinding bind(@NonNull View rootView) {
    int id;
    // The order below decides which id a failure names: the first absent one in this sequence.
    missingId: {
      id = R.id.iv_add_to_notebook_dt;
      AppCompatImageView ivAddToNotebookDt = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebookDt == null) {
        break missingId;
      }

      id = R.id.iv_report_error;
      AppCompatImageView ivReportError = ViewBindings.findChildViewById(rootView, id);
      if (ivReportError == null) {
        break missingId;
      }

      id = R.id.iv_speak_dt;
      AppCompatImageView ivSpeakDt = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakDt == null) {
        break missingId;
      }

      id = R.id.pgLoading;
      ProgressBar pgLoading = ViewBindings.findChildViewById(rootView, id);
      if (pgLoading == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // tv_add_new_word and tv_gg_trans are the same ids ItemWordAutoTransBinding looks up. The
      // search is confined to this root, so both layouts can use them.
      id = R.id.tv_add_new_word;
      TextView tvAddNewWord = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewWord == null) {
        break missingId;
      }

      id = R.id.tvBadgeWord;
      TextView tvBadgeWord = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeWord == null) {
        break missingId;
      }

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

      id = R.id.tv_gg_trans;
      TextView tvGgTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvGgTrans == null) {
        break missingId;
      }

      id = R.id.tv_hsk_level;
      CustomTextView tvHskLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvHskLevel == null) {
        break missingId;
      }

      id = R.id.tv_measure;
      CustomTextView tvMeasure = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasure == null) {
        break missingId;
      }

      id = R.id.tv_word_dt;
      CustomTextView tvWordDt = ViewBindings.findChildViewById(rootView, id);
      if (tvWordDt == null) {
        break missingId;
      }

      id = R.id.view1;
      // Nothing narrower than View is cast here, so only absence can make this step fail.
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several neighbours share a
      // type, so a swap would still compile and bind the wrong views.
      return new ItemWordDetailBinding((CardView) rootView, ivAddToNotebookDt, ivReportError,
          ivSpeakDt, pgLoading, rvContent, tvAddNewWord, tvBadgeWord, tvCompoundTitle,
          tvCompoundToggle, tvCompoundWords, tvGgTrans, tvHskLevel, tvMeasure, tvWordDt, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
