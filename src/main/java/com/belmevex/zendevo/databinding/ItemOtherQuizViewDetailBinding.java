/*
 * Binds the item_other_quiz_view_detail layout, a CardView root with one AppCompatImageView
 * (imgSpeaker) and three CustomTextViews (tvMeanOther, tvPinyin, tvWord). bind looks them up in
 * that order and throws on the first one missing, naming its resource. Both inflate overloads end
 * in bind, so a freshly inflated view goes through the same checks.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemOtherQuizViewDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final CustomTextView tvMeanOther;

  @NonNull
  public final CustomTextView tvPinyin;

  @NonNull
  public final CustomTextView tvWord;

  private ItemOtherQuizViewDetailBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgSpeaker, @NonNull CustomTextView tvMeanOther,
      @NonNull CustomTextView tvPinyin, @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.tvMeanOther = tvMeanOther;
    this.tvPinyin = tvPinyin;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherQuizViewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only supplies layout params; parent must be non-null when
   * attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ItemOtherQuizViewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_other_quiz_view_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherQuizViewDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the one that failed; if only
    // tvPinyin is absent, imgSpeaker and tvMeanOther pass and the throw names tvPinyin.
    missingId: {
      id = R.id.imgSpeaker;
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.tvMeanOther;
      CustomTextView tvMeanOther = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanOther == null) {
        break missingId;
      }

      id = R.id.tvPinyin;
      CustomTextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tvWord;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The CardView cast runs after all four lookups, so a root of another type fails here with
      // ClassCastException.
      return new ItemOtherQuizViewDetailBinding((CardView) rootView, imgSpeaker, tvMeanOther,
          tvPinyin, tvWord);
    }
    // Reachable only through break; getResourceName turns the failed int id into its readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
