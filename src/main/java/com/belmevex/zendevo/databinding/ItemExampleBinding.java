/*
 * Finds and holds the seven required views of the item_example layout, whose root is a CardView.
 * inflate builds the tree and passes it to bind, which looks up each id in turn and stops at the
 * first one absent. Otherwise bind hands the found views to the private constructor, so every
 * public field is set and non-null once an instance exists.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemExampleBinding implements ViewBinding {
  /**
   * bind casts its argument to CardView, so the layout's root must be a CardView or binding fails
   * with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivAddToNotebook;

  @NonNull
  public final AppCompatImageView ivReportError;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final TextView tvBadgeExample;

  @NonNull
  public final CustomTextView tvExMean;

  @NonNull
  public final CustomTextView tvExPhonetic;

  @NonNull
  public final CustomTextView tvExample;

  private ItemExampleBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivAddToNotebook, @NonNull AppCompatImageView ivReportError,
      @NonNull AppCompatImageView ivSpeak, @NonNull TextView tvBadgeExample,
      @NonNull CustomTextView tvExMean, @NonNull CustomTextView tvExPhonetic,
      @NonNull CustomTextView tvExample) {
    this.rootView = rootView;
    this.ivAddToNotebook = ivAddToNotebook;
    this.ivReportError = ivReportError;
    this.ivSpeak = ivSpeak;
    this.tvBadgeExample = tvBadgeExample;
    this.tvExMean = tvExMean;
    this.tvExPhonetic = tvExPhonetic;
    this.tvExample = tvExample;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while telling the inflater not to attach lets the layout params match
    // that parent, yet keeps the returned view the layout root, which bind needs. The addView
    // below attaches only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExampleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Example: a tree that has iv_add_to_notebook but lacks iv_report_error breaks out with id
    // equal to R.id.iv_report_error. The error names that view even if later ids are also missing.
    missingId: {
      id = R.id.iv_add_to_notebook;
      AppCompatImageView ivAddToNotebook = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToNotebook == null) {
        break missingId;
      }

      id = R.id.iv_report_error;
      AppCompatImageView ivReportError = ViewBindings.findChildViewById(rootView, id);
      if (ivReportError == null) {
        break missingId;
      }

      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.tvBadgeExample;
      TextView tvBadgeExample = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeExample == null) {
        break missingId;
      }

      id = R.id.tv_ex_mean;
      CustomTextView tvExMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExMean == null) {
        break missingId;
      }

      id = R.id.tv_ex_phonetic;
      CustomTextView tvExPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvExPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_example;
      CustomTextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      return new ItemExampleBinding((CardView) rootView, ivAddToNotebook, ivReportError, ivSpeak,
          tvBadgeExample, tvExMean, tvExPhonetic, tvExample);
    }
    // The resource name in package:type/entry form makes the message readable; for instance, it
    // ends in id/tv_example when that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
