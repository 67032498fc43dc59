/*
 * Wraps a ConstraintLayout-rooted layout holding two FlowLayout containers, two icons, a toolbar
 * row, an answer row and a divider, and hands them out as final fields. Inflation through either
 * inflate overload ends in bind, which checks the ids one at a time and throws with the name of
 * the first one it cannot find. FlowLayout comes from the org.apmem.tools library, so those two
 * fields carry that type rather than a framework layout.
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

import org.apmem.tools.layouts.FlowLayout;

/**
 * Holds no state besides the root and its child references, all set once by the private
 * constructor.
 */
public final class LayoutPracticeSortListeningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowAnswer;

  @NonNull
  public final FlowLayout flowQuestion;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final AppCompatImageView imgTurtle;

  @NonNull
  public final LinearLayout lnAnswerParent;

  @NonNull
  public final LinearLayout lnToolbar;

  @NonNull
  public final View viewDivider;

  private LayoutPracticeSortListeningBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowAnswer, @NonNull FlowLayout flowQuestion,
      @NonNull AppCompatImageView imgSpeaker, @NonNull AppCompatImageView imgTurtle,
      @NonNull LinearLayout lnAnswerParent, @NonNull LinearLayout lnToolbar,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.flowAnswer = flowAnswer;
    this.flowQuestion = flowQuestion;
    this.imgSpeaker = imgSpeaker;
    this.imgTurtle = imgTurtle;
    this.lnAnswerParent = lnAnswerParent;
    this.lnToolbar = lnToolbar;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a standalone root; callers attach it themselves if they need to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPracticeSortListeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.layout_practice_sort_listening, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPracticeSortListeningBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    // Leaving this block by break skips the return, so control falls through to the exception with
    // id naming the missing view.
    missingId: {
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

      id = R.id.imgTurtle;
      AppCompatImageView imgTurtle = ViewBindings.findChildViewById(rootView, id);
      if (imgTurtle == null) {
        break missingId;
      }

      id = R.id.lnAnswerParent;
      LinearLayout lnAnswerParent = ViewBindings.findChildViewById(rootView, id);
      if (lnAnswerParent == null) {
        break missingId;
      }

      id = R.id.lnToolbar;
      LinearLayout lnToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnToolbar == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Every lookup succeeded; the root view is cast to ConstraintLayout, which fails if the
      // layout's root is another type.
      return new LayoutPracticeSortListeningBinding((ConstraintLayout) rootView, flowAnswer,
          flowQuestion, imgSpeaker, imgTurtle, lnAnswerParent, lnToolbar, viewDivider);
    }
    // For example, an absent flowAnswer produces a message ending in id/flowAnswer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
