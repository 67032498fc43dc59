/*
 * Binds the listening-question layout, whose ConstraintLayout root holds a guideline, speaker and
 * turtle images, an audio container and a question list. Inflating goes through bind, which finds
 * each child by ID in a fixed order and stops at the first missing one with a NullPointerException
 * naming its resource. The root is cast to ConstraintLayout only after every lookup succeeds.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutChoseListeningViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a view in the hierarchy, so it must be present like the other children or
   * binding fails.
   */
  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final AppCompatImageView imgTurtle;

  @NonNull
  public final LinearLayout lnAudio;

  @NonNull
  public final RecyclerView rvQuestion;

  private LayoutChoseListeningViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline14, @NonNull AppCompatImageView imgSpeaker,
      @NonNull AppCompatImageView imgTurtle, @NonNull LinearLayout lnAudio,
      @NonNull RecyclerView rvQuestion) {
    this.rootView = rootView;
    this.guideline14 = guideline14;
    this.imgSpeaker = imgSpeaker;
    this.imgTurtle = imgTurtle;
    this.lnAudio = lnAudio;
    this.rvQuestion = rvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChoseListeningViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChoseListeningViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, so bind searches
    // this layout; a requested attach needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_chose_listening_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChoseListeningViewBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break leaves it naming the first view not found.
    int id;
    missingId: {
      id = R.id.guideline14;
      Guideline guideline14 = ViewBindings.findChildViewById(rootView, R.id.guideline14);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.imgSpeaker;
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, R.id.imgSpeaker);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.imgTurtle;
      AppCompatImageView imgTurtle = ViewBindings.findChildViewById(rootView, R.id.imgTurtle);
      if (imgTurtle == null) {
        break missingId;
      }

      id = R.id.lnAudio;
      LinearLayout lnAudio = ViewBindings.findChildViewById(rootView, R.id.lnAudio);
      if (lnAudio == null) {
        break missingId;
      }

      id = R.id.rvQuestion;
      RecyclerView rvQuestion = ViewBindings.findChildViewById(rootView, R.id.rvQuestion);
      if (rvQuestion == null) {
        break missingId;
      }

      // The cast comes last, so a root of another type surfaces as ClassCastException only after
      // all five children were found.
      return new LayoutChoseListeningViewBinding((ConstraintLayout) rootView, guideline14,
          imgSpeaker, imgTurtle, lnAudio, rvQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
