/*
 * Gives typed access to the item_image_paractice layout: a CardView root containing a frame, an
 * image, a linear layout, a NewFuriganaView and two plain text views. Both inflate overloads build
 * the layout and pass the root to bind. bind resolves all six children by id before constructing
 * the binding, so every instance has each field filled.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.furigana.NewFuriganaView;

public final class ItemImageParacticeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout frameParent;

  @NonNull
  public final AppCompatImageView imgAnswer;

  @NonNull
  public final LinearLayout lnImage;

  @NonNull
  public final NewFuriganaView tvAnswer;

  @NonNull
  public final TextView tvAnswerNormal;

  @NonNull
  public final TextView tvBorder;

  /**
   * Private, so the only way to get an instance is through bind, which supplies views it has
   * already found.
   */
  private ItemImageParacticeBinding(@NonNull CardView rootView,
      @NonNull FrameLayout frameParent, @NonNull AppCompatImageView imgAnswer,
      @NonNull LinearLayout lnImage, @NonNull NewFuriganaView tvAnswer,
      @NonNull TextView tvAnswerNormal, @NonNull TextView tvBorder) {
    this.rootView = rootView;
    this.frameParent = frameParent;
    this.imgAnswer = imgAnswer;
    this.lnImage = lnImage;
    this.tvAnswer = tvAnswer;
    this.tvAnswerNormal = tvAnswerNormal;
    this.tvBorder = tvBorder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageParacticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageParacticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs the root's layout params but is not attached to during inflation;
    // attaching happens below only when requested.
    View root = inflater.inflate(R.layout.item_image_paractice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageParacticeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still in "id".
    int id;
    // The six lookups run in a fixed order from frameParent to tvBorder, and id is reassigned
    // before each one, so a break reports the first missing id in that order. Adding a view means
    // adding its lookup in this block with the same pattern.
    missingId: {
      id = R.id.frameParent;
      FrameLayout frameParent = ViewBindings.findChildViewById(rootView, id);
      if (frameParent == null) {
        break missingId;
      }

      id = R.id.imgAnswer;
      AppCompatImageView imgAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgAnswer == null) {
        break missingId;
      }

      id = R.id.lnImage;
      LinearLayout lnImage = ViewBindings.findChildViewById(rootView, id);
      if (lnImage == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      // The generic result is assigned to NewFuriganaView, so a view of another type carrying this
      // id fails with ClassCastException rather than a missing-view error.
      NewFuriganaView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswerNormal;
      TextView tvAnswerNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswerNormal == null) {
        break missingId;
      }

      id = R.id.tvBorder;
      TextView tvBorder = ViewBindings.findChildViewById(rootView, id);
      if (tvBorder == null) {
        break missingId;
      }

      return new ItemImageParacticeBinding((CardView) rootView, frameParent, imgAnswer, lnImage,
          tvAnswer, tvAnswerNormal, tvBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
