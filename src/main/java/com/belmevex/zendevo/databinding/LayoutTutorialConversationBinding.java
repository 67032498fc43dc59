/*
 * Binds the layout_tutorial_conversation layout, a ConstraintLayout root with three
 * AppCompatImageViews and four CustomTextViews, to a holder of final public fields. Inflation goes
 * inflate-then-bind, and bind also works on a tree that is already inflated. bind resolves the
 * seven children in field order and throws on the first missing id, so any holder it returns has
 * every reference set.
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

public final class LayoutTutorialConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CustomTextView, not AppCompatTextView; the view under R.id.appCompatTextView must be
   * that class or bind fails with ClassCastException.
   */
  @NonNull
  public final CustomTextView appCompatTextView;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatImageView imgLanguageTutor;

  @NonNull
  public final AppCompatImageView imgMicTutor;

  @NonNull
  public final CustomTextView tvKeyboardTutor;

  @NonNull
  public final CustomTextView tvLanguageTutor;

  @NonNull
  public final CustomTextView tvMicTutor;

  /**
   * Only bind constructs this. The four CustomTextView parameters and the three AppCompatImageView
   * ones share types, so swapping two of the same type would still compile; order alone ties each
   * to its field.
   */
  private LayoutTutorialConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView appCompatTextView, @NonNull AppCompatImageView imageView4,
      @NonNull AppCompatImageView imgLanguageTutor, @NonNull AppCompatImageView imgMicTutor,
      @NonNull CustomTextView tvKeyboardTutor, @NonNull CustomTextView tvLanguageTutor,
      @NonNull CustomTextView tvMicTutor) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.imageView4 = imageView4;
    this.imgLanguageTutor = imgLanguageTutor;
    this.imgMicTutor = imgMicTutor;
    this.tvKeyboardTutor = tvKeyboardTutor;
    this.tvLanguageTutor = tvLanguageTutor;
    this.tvMicTutor = tvMicTutor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTutorialConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTutorialConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root itself; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_tutorial_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTutorialConversationBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // With seven checks in a row, a layout lacking both imgMicTutor and tvMicTutor reports only
      // imgMicTutor, since its check comes first.
      id = R.id.appCompatTextView;
      CustomTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imgLanguageTutor;
      AppCompatImageView imgLanguageTutor = ViewBindings.findChildViewById(rootView, id);
      if (imgLanguageTutor == null) {
        break missingId;
      }

      id = R.id.imgMicTutor;
      AppCompatImageView imgMicTutor = ViewBindings.findChildViewById(rootView, id);
      if (imgMicTutor == null) {
        break missingId;
      }

      id = R.id.tvKeyboardTutor;
      CustomTextView tvKeyboardTutor = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboardTutor == null) {
        break missingId;
      }

      id = R.id.tvLanguageTutor;
      CustomTextView tvLanguageTutor = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTutor == null) {
        break missingId;
      }

      id = R.id.tvMicTutor;
      CustomTextView tvMicTutor = ViewBindings.findChildViewById(rootView, id);
      if (tvMicTutor == null) {
        break missingId;
      }

      // All seven children were found; the root cast requires the layout's root to be a
      // ConstraintLayout.
      return new LayoutTutorialConversationBinding((ConstraintLayout) rootView, appCompatTextView,
          imageView4, imgLanguageTutor, imgMicTutor, tvKeyboardTutor, tvLanguageTutor, tvMicTutor);
    }
    // Turns the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
