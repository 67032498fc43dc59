/*
 * Wraps the item_translate layout, whose root is a CardView, and exposes nine views through final
 * fields. One of those fields is the root itself, and the other eight are children found by id.
 * inflate builds the view tree and hands it to bind, which checks each child in a fixed order and
 * throws on the first one missing. An instance is made only through bind, so every field is
 * non-null once construction succeeds.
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

public final class ItemTranslateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardTransResult;

  @NonNull
  public final AppCompatImageView ivAddToNotebook;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivFullscreen;

  @NonNull
  public final LinearLayout ivSpeakDst;

  @NonNull
  public final RelativeLayout layoutTransAction;

  @NonNull
  public final CustomTextView tvAnsw;

  @NonNull
  public final CustomTextView tvAnswRomaji;

  @NonNull
  public final CustomTextView tvSpeakDst;

  /**
   * Private; bind passes the root twice, once as rootView and once as cardTransResult.
   */
  private ItemTranslateBinding(@NonNull CardView rootView, @NonNull CardView cardTransResult,
      @NonNull AppCompatImageView ivAddToNotebook, @NonNull AppCompatImageView ivCopy,
      @NonNull AppCompatImageView ivFullscreen, @NonNull LinearLayout ivSpeakDst,
      @NonNull RelativeLayout layoutTransAction, @NonNull CustomTextView tvAnsw,
      @NonNull CustomTextView tvAnswRomaji, @NonNull CustomTextView tvSpeakDst) {
    this.rootView = rootView;
    this.cardTransResult = cardTransResult;
    this.ivAddToNotebook = ivAddToNotebook;
    this.ivCopy = ivCopy;
    this.ivFullscreen = ivFullscreen;
    this.ivSpeakDst = ivSpeakDst;
    this.layoutTransAction = layoutTransAction;
    this.tvAnsw = tvAnsw;
    this.tvAnswRomaji = tvAnswRomaji;
    this.tvSpeakDst = tvSpeakDst;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout params are not derived from any container; use the
    // three-argument form when the target ViewGroup is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the item root instead of the parent.
    // The parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.item_translate, parent, false);
    // Passing true with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before every lookup, so after a break it holds the id that was not found.
    // That is the value the code below turns into the error message.
    missingId: {
      // cardTransResult is the root cast to CardView, not a child lookup, so it can never be
      // reported missing. The cast runs before any lookup, so a non-CardView root throws
      // ClassCastException before any missing-view error can arise.
      CardView cardTransResult = (CardView) rootView;

      // First lookup: if iv_add_to_notebook is absent, the error names it no matter which later
      // views exist.
      id = R.id.iv_add_to_notebook;
      AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebook == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      AppCompatImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_speak_dst;
      LinearLayout ivSpeakDst = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakDst == null) {
        break missingId;
      }

      id = R.id.layout_trans_action;
      RelativeLayout layoutTransAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutTransAction == null) {
        break missingId;
      }

      id = R.id.tv_answ;
      CustomTextView tvAnsw = ViewBindings.findChildViewById(rootView, id);
      if (tvAnsw == null) {
        break missingId;
      }

      id = R.id.tv_answ_romaji;
      CustomTextView tvAnswRomaji = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswRomaji == null) {
        break missingId;
      }

      id = R.id.tv_speak_dst;
      CustomTextView tvSpeakDst = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakDst == null) {
        break missingId;
      }

      // Repeats the cast done above; both refer to the same object, so rootView and
      // cardTransResult are identical.
      return new ItemTranslateBinding((CardView) rootView, cardTransResult, ivAddToNotebook, ivCopy,
          ivFullscreen, ivSpeakDst, layoutTransAction, tvAnsw, tvAnswRomaji, tvSpeakDst);
    }
    // Converts the integer id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
