/*
 * Binds the mini answer layout: inflate loads R.layout.layout_mini_answer_view and bind gathers
 * nine child views under the ConstraintLayout root, among them an inner ConstraintLayout, an
 * AppCompatImageView, a LinearLayout, the custom Mp3View and NewFuriganaView, and four TextViews.
 * bind fails on the first of them that is missing, so an instance always has all nine fields set.
 * Callers fill question content, image, audio, answer, correct answer, explanation and position
 * through these fields.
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
import com.belmevex.zendevo.custom.furigana.NewFuriganaView;
import com.belmevex.zendevo.view.custom.hsk_view.Mp3View;

public final class LayoutMiniAnswerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final AppCompatImageView imgContent;

  @NonNull
  public final LinearLayout lnAnswer;

  @NonNull
  public final Mp3View mp3View;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final NewFuriganaView tvContent;

  @NonNull
  public final TextView tvCorrectAnswer;

  @NonNull
  public final TextView tvExplain;

  @NonNull
  public final TextView tvPosition;

  private LayoutMiniAnswerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull AppCompatImageView imgContent,
      @NonNull LinearLayout lnAnswer, @NonNull Mp3View mp3View, @NonNull TextView tvAnswer,
      @NonNull NewFuriganaView tvContent, @NonNull TextView tvCorrectAnswer,
      @NonNull TextView tvExplain, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.imgContent = imgContent;
    this.lnAnswer = lnAnswer;
    this.mp3View = mp3View;
    this.tvAnswer = tvAnswer;
    this.tvContent = tvContent;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvExplain = tvExplain;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiniAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiniAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so bind receives the layout's own root; when attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_mini_answer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiniAnswerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Checks run top to bottom, and only the first missing view is reported even if several are
    // absent.
    missingId: {
      id = R.id.constraintContent;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.id.imgContent;
      AppCompatImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.lnAnswer;
      LinearLayout lnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (lnAnswer == null) {
        break missingId;
      }

      id = R.id.mp3View;
      Mp3View mp3View = ViewBindings.findChildViewById(rootView, id);
      if (mp3View == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvContent;
      // Despite the tv prefix this lookup's type is NewFuriganaView; if a view with this id has
      // another type, the assignment throws ClassCastException instead of breaking out.
      NewFuriganaView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCorrectAnswer;
      TextView tvCorrectAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tvExplain;
      TextView tvExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvExplain == null) {
        break missingId;
      }

      id = R.id.tvPosition;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; constraintContent is a separate ConstraintLayout
      // found below it, not the root.
      return new LayoutMiniAnswerViewBinding((ConstraintLayout) rootView, constraintContent,
          imgContent, lnAnswer, mp3View, tvAnswer, tvContent, tvCorrectAnswer, tvExplain,
          tvPosition);
    }
    // For example, if the first four lookups succeed but tvAnswer is missing, id is R.id.tvAnswer
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
