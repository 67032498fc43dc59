/*
 * Binds the item_history_main layout, a LinearLayout root with a card, a RelativeLayout content
 * area, two image views and four text views, to final fields. inflate builds the view tree and
 * delegates to bind. bind resolves the eight children in declaration order and throws a
 * NullPointerException naming the first ID it cannot find. Each field is set once in the private
 * constructor, so a binding never holds a partly resolved layout.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemHistoryMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivHistSpeak;

  @NonNull
  public final RelativeLayout layoutMainContent;

  @NonNull
  public final CustomTextView tvHistDate;

  @NonNull
  public final CustomTextView tvHistMean;

  @NonNull
  public final TextView tvHistTypeShort;

  @NonNull
  public final CustomTextView tvHistWord;

  private ItemHistoryMainBinding(@NonNull LinearLayout rootView, @NonNull CardView cardContent,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivHistSpeak,
      @NonNull RelativeLayout layoutMainContent, @NonNull CustomTextView tvHistDate,
      @NonNull CustomTextView tvHistMean, @NonNull TextView tvHistTypeShort,
      @NonNull CustomTextView tvHistWord) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.ivDelete = ivDelete;
    this.ivHistSpeak = ivHistSpeak;
    this.layoutMainContent = layoutMainContent;
    this.tvHistDate = tvHistDate;
    this.tvHistMean = tvHistMean;
    this.tvHistTypeShort = tvHistTypeShort;
    this.tvHistWord = tvHistWord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only shapes layout parameters. The root is added to the
    // parent only when attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.item_history_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryMainBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the child that failed.
    int id;
    missingId: {
      // The IDs in this layout use underscores while the fields use camel case: card_content maps
      // to cardContent, iv_hist_speak maps to ivHistSpeak, and so on.
      id = R.id.card_content;
      CardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_hist_speak;
      AppCompatImageView ivHistSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivHistSpeak == null) {
        break missingId;
      }

      id = R.id.layout_main_content;
      // The search covers every view below rootView, not only its direct children, but it never
      // matches rootView itself.
      RelativeLayout layoutMainContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainContent == null) {
        break missingId;
      }

      id = R.id.tv_hist_date;
      CustomTextView tvHistDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistDate == null) {
        break missingId;
      }

      id = R.id.tv_hist_mean;
      CustomTextView tvHistMean = ViewBindings.findChildViewById(rootView, id);
      if (tvHistMean == null) {
        break missingId;
      }

      id = R.id.tv_hist_type_short;
      TextView tvHistTypeShort = ViewBindings.findChildViewById(rootView, id);
      if (tvHistTypeShort == null) {
        break missingId;
      }

      id = R.id.tv_hist_word;
      CustomTextView tvHistWord = ViewBindings.findChildViewById(rootView, id);
      if (tvHistWord == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root is cast to LinearLayout,
      // which throws ClassCastException for any other root type.
      return new ItemHistoryMainBinding((LinearLayout) rootView, cardContent, ivDelete, ivHistSpeak,
          layoutMainContent, tvHistDate, tvHistMean, tvHistTypeShort, tvHistWord);
    }
    // Example: if card_content, iv_delete and iv_hist_speak are present but layout_main_content is
    // absent, the fourth check breaks with id set to R.id.layout_main_content. The message is
    // "Missing required view with ID: " followed by a name of the form
    // package:id/layout_main_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
