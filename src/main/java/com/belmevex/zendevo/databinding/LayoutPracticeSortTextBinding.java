/*
 * Wraps a ConstraintLayout-rooted layout with a question web view, speaker and voice icons,
 * question and answer FlowLayout containers and text rows, giving each a typed final field.
 * inflate returns bind's result on the new root, and bind resolves each id in turn and throws on
 * the first missing one, naming it. An instance therefore always has every field filled, and
 * nothing in the class changes after construction.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.furigana.FuriganaWebView;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Constructed only from bind, which passes every child it has found; the class never reassigns
 * them.
 */
public final class LayoutPracticeSortTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout, distinct from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintText;

  @NonNull
  public final FlowLayout flowAnswer;

  @NonNull
  public final FlowLayout flowQuestion;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final AppCompatImageView imgVoice;

  @NonNull
  public final LinearLayout lnAnswerParent;

  @NonNull
  public final LinearLayout lnText;

  @NonNull
  public final FuriganaWebView tvQuestion;

  @NonNull
  public final View viewDivider;

  private LayoutPracticeSortTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintText, @NonNull FlowLayout flowAnswer,
      @NonNull FlowLayout flowQuestion, @NonNull AppCompatImageView imgSpeaker,
      @NonNull AppCompatImageView imgVoice, @NonNull LinearLayout lnAnswerParent,
      @NonNull LinearLayout lnText, @NonNull FuriganaWebView tvQuestion,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.constraintText = constraintText;
    this.flowAnswer = flowAnswer;
    this.flowQuestion = flowQuestion;
    this.imgSpeaker = imgSpeaker;
    this.imgVoice = imgVoice;
    this.lnAnswerParent = lnAnswerParent;
    this.lnText = lnText;
    this.tvQuestion = tvQuestion;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; nothing is added to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPracticeSortTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call, so it returns the layout root that bind needs; a
    // given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_practice_sort_text, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPracticeSortTextBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    // The labeled block gives one exit for all failed lookups; id is reassigned before each lookup
    // so the exit knows which one failed.
    missingId: {
      id = R.id.constraintText;
      ConstraintLayout constraintText = ViewBindings.findChildViewById(rootView, id);
      if (constraintText == null) {
        break missingId;
      }

      id = R.id.flowAnswer;
      FlowLayout flowAnswer = ViewBindings.findChildViewById(rootView, id);
      if (flowAnswer == null) {
        break missingId;
      }

      id = R.id.flowQuestion;
      FlowLayout flowQuestion = ViewBindings.findChildViewById(rootView, id);
      if (flowQuestion == null) {
        break missingId;
      }

      id = R.id.imgSpeaker;
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.imgVoice;
      AppCompatImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.lnAnswerParent;
      LinearLayout lnAnswerParent = ViewBindings.findChildViewById(rootView, id);
      if (lnAnswerParent == null) {
        break missingId;
      }

      id = R.id.lnText;
      LinearLayout lnText = ViewBindings.findChildViewById(rootView, id);
      if (lnText == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      // findChildViewById is generic, so the assignment casts to FuriganaWebView; a different view
      // class under tvQuestion throws ClassCastException rather than taking the missing-view path.
      FuriganaWebView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Only reachable when all lookups have succeeded; the root must itself be a
      // ConstraintLayout.
      return new LayoutPracticeSortTextBinding((ConstraintLayout) rootView, constraintText,
          flowAnswer, flowQuestion, imgSpeaker, imgVoice, lnAnswerParent, lnText, tvQuestion,
          viewDivider);
    }
    // If constraintText and flowAnswer were both absent, id would still hold constraintText's id,
    // since the break came at the first check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
