/*
 * Binds the speech_bsdf layout, a ConstraintLayout root containing three AppCompatImageViews, a
 * RippleView, a RecyclerView and two TextViews. bind takes the root itself as constraintParent
 * without a lookup. It then finds the seven children in field order and throws a
 * NullPointerException naming the first missing ID. Both inflate overloads inflate the layout
 * detached, hand its root to bind, and attach it to the parent afterward only when asked.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.RippleView;

public final class SpeechBsdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ConstraintLayout as rootView, since bind assigns the root itself here, so getRoot and
   * this field return one object.
   */
  @NonNull
  public final ConstraintLayout constraintParent;

  @NonNull
  public final AppCompatImageView imgLang1;

  @NonNull
  public final AppCompatImageView imgLang2;

  @NonNull
  public final AppCompatImageView imgMic;

  @NonNull
  public final RippleView rippleSpeech;

  @NonNull
  public final RecyclerView rvRecognizer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPromptSpeech;

  private SpeechBsdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintParent, @NonNull AppCompatImageView imgLang1,
      @NonNull AppCompatImageView imgLang2, @NonNull AppCompatImageView imgMic,
      @NonNull RippleView rippleSpeech, @NonNull RecyclerView rvRecognizer,
      @NonNull TextView tvDescription, @NonNull TextView tvPromptSpeech) {
    this.rootView = rootView;
    this.constraintParent = constraintParent;
    this.imgLang1 = imgLang1;
    this.imgLang2 = imgLang2;
    this.imgMic = imgMic;
    this.rippleSpeech = rippleSpeech;
    this.rvRecognizer = rvRecognizer;
    this.tvDescription = tvDescription;
    this.tvPromptSpeech = tvPromptSpeech;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeechBsdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeechBsdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ConstraintLayout root that bind casts.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.speech_bsdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeechBsdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException while id is still unassigned.
      ConstraintLayout constraintParent = (ConstraintLayout) rootView;

      // Each lookup sets id first, so a break leaves id naming the view that was not found.
      id = R.id.imgLang1;
      AppCompatImageView imgLang1 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang1 == null) {
        break missingId;
      }

      id = R.id.imgLang2;
      AppCompatImageView imgLang2 = ViewBindings.findChildViewById(rootView, id);
      if (imgLang2 == null) {
        break missingId;
      }

      id = R.id.imgMic;
      AppCompatImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of another class under this ID fails the
      // assignment with ClassCastException rather than taking the missing-ID path.
      id = R.id.rippleSpeech;
      RippleView rippleSpeech = ViewBindings.findChildViewById(rootView, id);
      if (rippleSpeech == null) {
        break missingId;
      }

      id = R.id.rvRecognizer;
      RecyclerView rvRecognizer = ViewBindings.findChildViewById(rootView, id);
      if (rvRecognizer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPromptSpeech;
      TextView tvPromptSpeech = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSpeech == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once through constraintParent, and both
      // refer to the same view.
      return new SpeechBsdfBinding((ConstraintLayout) rootView, constraintParent, imgLang1, imgLang2,
          imgMic, rippleSpeech, rvRecognizer, tvDescription, tvPromptSpeech);
    }
    // If, for example, rvRecognizer is absent, id holds R.id.rvRecognizer and the message ends
    // with id/rvRecognizer. Views checked earlier were found, and later ones were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
