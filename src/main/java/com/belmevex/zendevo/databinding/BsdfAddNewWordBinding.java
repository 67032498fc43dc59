/*
 * Holds typed references to the views of the bsdf_add_new_word layout. Both inflate methods funnel
 * into bind, which looks up each of the 15 required children by id and passes them, in field
 * order, to the private constructor. If any lookup fails, no binding is built and an exception
 * naming that child's resource is thrown.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class BsdfAddNewWordBinding implements ViewBinding {
  /**
   * Root of the layout, reached through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtExample;

  @NonNull
  public final EditText edtExampleMean;

  @NonNull
  public final EditText edtMean;

  @NonNull
  public final EditText edtPinyin;

  @NonNull
  public final EditText edtWord;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final TextView tvExampleMean;

  @NonNull
  public final TextView tvExampleTitle;

  @NonNull
  public final TextView tvMeanTitle;

  @NonNull
  public final TextView tvOptionExample;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitlePinyin;

  @NonNull
  public final TextView tvTitleWord;

  /**
   * Declared as plain View, so no subtype methods are reachable without a cast.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private BsdfAddNewWordBinding(@NonNull LinearLayout rootView, @NonNull EditText edtExample,
      @NonNull EditText edtExampleMean, @NonNull EditText edtMean, @NonNull EditText edtPinyin,
      @NonNull EditText edtWord, @NonNull AppCompatImageView imgBack,
      @NonNull TextView tvExampleMean, @NonNull TextView tvExampleTitle,
      @NonNull TextView tvMeanTitle, @NonNull TextView tvOptionExample, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle, @NonNull TextView tvTitlePinyin, @NonNull TextView tvTitleWord,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.edtExample = edtExample;
    this.edtExampleMean = edtExampleMean;
    this.edtMean = edtMean;
    this.edtPinyin = edtPinyin;
    this.edtWord = edtWord;
    this.imgBack = imgBack;
    this.tvExampleMean = tvExampleMean;
    this.tvExampleTitle = tvExampleTitle;
    this.tvMeanTitle = tvMeanTitle;
    this.tvOptionExample = tvOptionExample;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.tvTitlePinyin = tvTitlePinyin;
    this.tvTitleWord = tvTitleWord;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout attributes have no container to resolve
   * against until the caller adds it somewhere.
   */
  @NonNull
  public static BsdfAddNewWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build layout params; attaching is done
   * separately so the call still returns this layout's root.
   */
  @NonNull
  public static BsdfAddNewWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bsdf_add_new_word, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree already inflated from this layout; the final cast requires rootView to be a
   * LinearLayout.
   */
  @NonNull
  public static BsdfAddNewWordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported below.
    int id;
    missingId: {
      // Updating id before each lookup keeps it pointing at the child that failed; e.g. a missing
      // tvTitle leaves id equal to R.id.tvTitle.
      id = R.id.edtExample;
      EditText edtExample = ViewBindings.findChildViewById(rootView, id);
      if (edtExample == null) {
        break missingId;
      }

      id = R.id.edtExampleMean;
      EditText edtExampleMean = ViewBindings.findChildViewById(rootView, id);
      if (edtExampleMean == null) {
        break missingId;
      }

      id = R.id.edtMean;
      EditText edtMean = ViewBindings.findChildViewById(rootView, id);
      if (edtMean == null) {
        break missingId;
      }

      id = R.id.edtPinyin;
      EditText edtPinyin = ViewBindings.findChildViewById(rootView, id);
      if (edtPinyin == null) {
        break missingId;
      }

      id = R.id.edtWord;
      EditText edtWord = ViewBindings.findChildViewById(rootView, id);
      if (edtWord == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tvExampleMean;
      TextView tvExampleMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleMean == null) {
        break missingId;
      }

      id = R.id.tvExampleTitle;
      TextView tvExampleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleTitle == null) {
        break missingId;
      }

      id = R.id.tvMeanTitle;
      TextView tvMeanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanTitle == null) {
        break missingId;
      }

      id = R.id.tvOptionExample;
      TextView tvOptionExample = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionExample == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitlePinyin;
      TextView tvTitlePinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePinyin == null) {
        break missingId;
      }

      id = R.id.tvTitleWord;
      TextView tvTitleWord = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWord == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only after all 15 lookups return views; a root of another type fails here with
      // ClassCastException.
      return new BsdfAddNewWordBinding((LinearLayout) rootView, edtExample, edtExampleMean,
          edtMean, edtPinyin, edtWord, imgBack, tvExampleMean, tvExampleTitle, tvMeanTitle,
          tvOptionExample, tvSubmit, tvTitle, tvTitlePinyin, tvTitleWord, viewDivider);
    }
    // The resource name, rather than the integer id, is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
