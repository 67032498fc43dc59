/*
 * Holds typed references to the eight views inside the item_practice_result_body layout, whose
 * root is a ConstraintLayout. inflate builds the view tree from that layout and hands its root to
 * bind. bind looks up each child by id and stops at the first one it cannot find, then either
 * builds the holder or throws an exception naming that id. The constructor is private, so bind is
 * the only way to get an instance, and each field is final and set once there.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemPracticeResultBodyBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgCheck;

  @NonNull
  public final AppCompatImageView imgFalse;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final LinearLayout lnCountCorrect;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCountCorrect;

  @NonNull
  public final TextView tvCountWrong;

  @NonNull
  public final TextView tvResult;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so each field holds a
   * live view from the same tree.
   */
  private ItemPracticeResultBodyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgCheck, @NonNull AppCompatImageView imgFalse,
      @NonNull AppCompatImageView imgSpeaker, @NonNull LinearLayout lnCountCorrect,
      @NonNull TextView tvContent, @NonNull TextView tvCountCorrect,
      @NonNull TextView tvCountWrong, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.imgCheck = imgCheck;
    this.imgFalse = imgFalse;
    this.imgSpeaker = imgSpeaker;
    this.lnCountCorrect = lnCountCorrect;
    this.tvContent = tvContent;
    this.tvCountCorrect = tvCountCorrect;
    this.tvCountWrong = tvCountWrong;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemPracticeResultBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPracticeResultBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, so bind
    // receives the right view; a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.item_practice_result_body, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, from imgCheck to tvResult; if imgCheck is found but imgFalse is
   * not, the message names imgFalse and no later id is checked.
   */
  @NonNull
  public static ItemPracticeResultBodyBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.imgCheck;
      AppCompatImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.imgFalse;
      AppCompatImageView imgFalse = ViewBindings.findChildViewById(rootView, id);
      if (imgFalse == null) {
        break missingId;
      }

      id = R.id.imgSpeaker;
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.lnCountCorrect;
      LinearLayout lnCountCorrect = ViewBindings.findChildViewById(rootView, id);
      if (lnCountCorrect == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCountCorrect;
      TextView tvCountCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvCountCorrect == null) {
        break missingId;
      }

      id = R.id.tvCountWrong;
      TextView tvCountWrong = ViewBindings.findChildViewById(rootView, id);
      if (tvCountWrong == null) {
        break missingId;
      }

      id = R.id.tvResult;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemPracticeResultBodyBinding((ConstraintLayout) rootView, imgCheck, imgFalse,
          imgSpeaker, lnCountCorrect, tvContent, tvCountCorrect, tvCountWrong, tvResult);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
