/*
 * Binds the views of the item_word_label layout to typed final fields. The layout has a
 * RelativeLayout root holding a ConstraintLayout, four image views, two RecyclerViews, a
 * LabelRelativeView, several text views and a plain View. Callers either use an inflate overload,
 * which hands the new root to bind, or pass an already inflated root straight to bind. bind looks
 * up seventeen child views by id in a fixed order and throws on the first one that is absent, so a
 * returned binding has every field set. An instance holds no other state and does not change after
 * construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.LabelRelativeView;

public final class ItemWordLabelBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed only through getRoot, while the child views
   * are public fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout constraintAction;

  @NonNull
  public final AppCompatImageView ivAddToNotebookDt;

  @NonNull
  public final AppCompatImageView ivMic;

  @NonNull
  public final AppCompatImageView ivReportError;

  @NonNull
  public final AppCompatImageView ivSpeakDt;

  @NonNull
  public final LabelRelativeView relaHeader;

  @NonNull
  public final RecyclerView rvWordKinds;

  @NonNull
  public final RecyclerView rvWordTags;

  @NonNull
  public final CustomTextView tvAnalyzer;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvHsk;

  @NonNull
  public final CustomTextView tvHskLevel;

  @NonNull
  public final CustomTextView tvKind;

  @NonNull
  public final CustomTextView tvSets;

  @NonNull
  public final TextView tvTocfl;

  @NonNull
  public final CustomTextView tvWordDt;

  @NonNull
  public final View view1;

  /**
   * Private, so instances come only from bind, which passes each view only after checking that it
   * is non-null.
   */
  private ItemWordLabelBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constraintAction, @NonNull AppCompatImageView ivAddToNotebookDt,
      @NonNull AppCompatImageView ivMic, @NonNull AppCompatImageView ivReportError,
      @NonNull AppCompatImageView ivSpeakDt, @NonNull LabelRelativeView relaHeader,
      @NonNull RecyclerView rvWordKinds, @NonNull RecyclerView rvWordTags,
      @NonNull CustomTextView tvAnalyzer, @NonNull TextView tvBadge, @NonNull TextView tvHsk,
      @NonNull CustomTextView tvHskLevel, @NonNull CustomTextView tvKind,
      @NonNull CustomTextView tvSets, @NonNull TextView tvTocfl, @NonNull CustomTextView tvWordDt,
      @NonNull View view1) {
    this.rootView = rootView;
    this.constraintAction = constraintAction;
    this.ivAddToNotebookDt = ivAddToNotebookDt;
    this.ivMic = ivMic;
    this.ivReportError = ivReportError;
    this.ivSpeakDt = ivSpeakDt;
    this.relaHeader = relaHeader;
    this.rvWordKinds = rvWordKinds;
    this.rvWordTags = rvWordTags;
    this.tvAnalyzer = tvAnalyzer;
    this.tvBadge = tvBadge;
    this.tvHsk = tvHsk;
    this.tvHskLevel = tvHskLevel;
    this.tvKind = tvKind;
    this.tvSets = tvSets;
    this.tvTocfl = tvTocfl;
    this.tvWordDt = tvWordDt;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, typed narrowly so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemWordLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets parent supply layout params for the
    // root, and the step below does the adding.
    View root = inflater.inflate(R.layout.item_word_label, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout that lacks a required id fails at inflation
    // rather than on first use of a field.
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere from this layout, such as a RecyclerView item view;
   * rootView must be a RelativeLayout.
   */
  @NonNull
  public static ItemWordLabelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the failed lookup
    // for the error below. For example, if every view through tvBadge is found but tv_hsk is not,
    // the block exits with id equal to R.id.tv_hsk.
    missingId: {
      id = R.id.constraintAction;
      // findChildViewById searches the views under rootView and returns null, rather than
      // throwing, when no view has the id.
      ConstraintLayout constraintAction = ViewBindings.findChildViewById(rootView, id);
      if (constraintAction == null) {
        break missingId;
      }

      id = R.id.iv_add_to_notebook_dt;
      AppCompatImageView ivAddToNotebookDt = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebookDt == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      AppCompatImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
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

      id = R.id.rela_header;
      LabelRelativeView relaHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHeader == null) {
        break missingId;
      }

      id = R.id.rv_word_kinds;
      RecyclerView rvWordKinds = ViewBindings.findChildViewById(rootView, id);
      if (rvWordKinds == null) {
        break missingId;
      }

      id = R.id.rv_word_tags;
      RecyclerView rvWordTags = ViewBindings.findChildViewById(rootView, id);
      if (rvWordTags == null) {
        break missingId;
      }

      id = R.id.tv_analyzer;
      CustomTextView tvAnalyzer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnalyzer == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_hsk;
      TextView tvHsk = ViewBindings.findChildViewById(rootView, id);
      if (tvHsk == null) {
        break missingId;
      }

      id = R.id.tv_hsk_level;
      CustomTextView tvHskLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvHskLevel == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      CustomTextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      id = R.id.tv_sets;
      CustomTextView tvSets = ViewBindings.findChildViewById(rootView, id);
      if (tvSets == null) {
        break missingId;
      }

      id = R.id.tv_tocfl;
      TextView tvTocfl = ViewBindings.findChildViewById(rootView, id);
      if (tvTocfl == null) {
        break missingId;
      }

      id = R.id.tv_word_dt;
      CustomTextView tvWordDt = ViewBindings.findChildViewById(rootView, id);
      if (tvWordDt == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; a root of another type then throws
      // ClassCastException here instead of the missing-view error.
      return new ItemWordLabelBinding((RelativeLayout) rootView, constraintAction,
          ivAddToNotebookDt, ivMic, ivReportError, ivSpeakDt, relaHeader, rvWordKinds, rvWordTags,
          tvAnalyzer, tvBadge, tvHsk, tvHskLevel, tvKind, tvSets, tvTocfl, tvWordDt, view1);
    }
    // getResourceName turns the int id into its package:type/entry name so the message names the
    // absent view; the NullPointerException signals a layout mismatch, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
