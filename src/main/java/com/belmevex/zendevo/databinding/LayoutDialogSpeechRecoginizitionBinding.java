/*
 * Binds the speech-recognition dialog layout: a close image, a circular mic image, a ripple view
 * and a result label under a ConstraintLayout root. Both inflate overloads finish in bind, which
 * looks up the four children in order and throws a NullPointerException naming the first one
 * absent. A binding is created only after all lookups succeed.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.custom.RippleView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutDialogSpeechRecoginizitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final CircleImageView imgMic;

  @NonNull
  public final RippleView rippleView;

  @NonNull
  public final CustomTextView tvResult;

  private LayoutDialogSpeechRecoginizitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgClose, @NonNull CircleImageView imgMic,
      @NonNull RippleView rippleView, @NonNull CustomTextView tvResult) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgMic = imgMic;
    this.rippleView = rippleView;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSpeechRecoginizitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSpeechRecoginizitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root, not the parent; attaching with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.layout_dialog_speech_recoginizition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSpeechRecoginizitionBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves it holding the ID that was not found.
    int id;
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, R.id.imgClose);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgMic;
      // findChildViewById is generic, so the view is cast to CircleImageView at this assignment; a
      // view of another type with this ID throws ClassCastException rather than returning null.
      CircleImageView imgMic = ViewBindings.findChildViewById(rootView, R.id.imgMic);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.rippleView;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, R.id.rippleView);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, R.id.tvResult);
      if (tvResult == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails after all four
      // lookups have succeeded.
      return new LayoutDialogSpeechRecoginizitionBinding((ConstraintLayout) rootView, imgClose,
          imgMic, rippleView, tvResult);
    }
    // Converts the ID to its full resource name for the message, e.g. "com.belmevex.zendevo:id/imgMic".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
