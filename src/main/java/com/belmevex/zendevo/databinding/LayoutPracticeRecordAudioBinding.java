/*
 * Wraps a ConstraintLayout-rooted layout of icons, a ripple view, a question web view and
 * dividers, exposing each as a final field. The inflate overloads inflate the layout and hand its
 * root to bind, which resolves the children by id and throws on the first one missing. The private
 * constructor runs only after every lookup succeeds. The app's own RippleView and FuriganaWebView
 * are looked up like framework views, so their ids must map to views of those classes.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.RippleView;
import com.belmevex.zendevo.custom.furigana.FuriganaWebView;

public final class LayoutPracticeRecordAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSpeaker;

  @NonNull
  public final AppCompatImageView imgVoice;

  @NonNull
  public final LinearLayout lnTextQuestion;

  @NonNull
  public final RippleView rippleView;

  @NonNull
  public final FuriganaWebView tvQuestion;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerTop;

  /**
   * Stores the references unchecked; bind has already found each one non-null before calling this.
   */
  private LayoutPracticeRecordAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSpeaker, @NonNull AppCompatImageView imgVoice,
      @NonNull LinearLayout lnTextQuestion, @NonNull RippleView rippleView,
      @NonNull FuriganaWebView tvQuestion, @NonNull View viewDivider,
      @NonNull View viewDividerTop) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.imgVoice = imgVoice;
    this.lnTextQuestion = lnTextQuestion;
    this.rippleView = rippleView;
    this.tvQuestion = tvQuestion;
    this.viewDivider = viewDivider;
    this.viewDividerTop = viewDividerTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result stays detached until the caller adds getRoot
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPracticeRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand below means bind receives the layout's own
    // root in both cases.
    View root = inflater.inflate(R.layout.layout_practice_record_audio, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPracticeRecordAudioBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are missing only the first in this order
    // is reported.
    missingId: {
      id = R.id.imgSpeaker;
      AppCompatImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.imgVoice;
      AppCompatImageView imgVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgVoice == null) {
        break missingId;
      }

      id = R.id.lnTextQuestion;
      LinearLayout lnTextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (lnTextQuestion == null) {
        break missingId;
      }

      id = R.id.rippleView;
      RippleView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      // The typed local makes the generic lookup cast the found view to FuriganaWebView, so a view
      // of another class under this id throws ClassCastException instead of returning null.
      FuriganaWebView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewDividerTop;
      View viewDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerTop == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root itself must be a ConstraintLayout
      // for the cast to succeed.
      return new LayoutPracticeRecordAudioBinding((ConstraintLayout) rootView, imgSpeaker, imgVoice,
          lnTextQuestion, rippleView, tvQuestion, viewDivider, viewDividerTop);
    }
    // id holds the failing lookup's id here, and it is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
