/*
 * Wraps a layout_flashcard_back tree in an object whose final fields point at its favorite button,
 * its two AppCompatImageViews, four layout containers and five CustomTextViews. inflate builds the
 * tree from R.layout.layout_flashcard_back and passes it to bind, and bind can also be called on a
 * tree built elsewhere. bind resolves each ID in a fixed order and reuses the root for
 * layoutCardBack. It then either calls the private constructor or throws, naming the first ID it
 * could not find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class LayoutFlashcardBackBinding implements ViewBinding {
  /**
   * Same instance as layoutCardBack, because bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteBack;

  @NonNull
  public final AppCompatImageView btnSpeakerBack;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RelativeLayout layoutBack;

  /**
   * Filled from the root view itself, not by an ID lookup. It therefore holds whatever
   * RelativeLayout was handed to bind or produced by inflate.
   */
  @NonNull
  public final RelativeLayout layoutCardBack;

  @NonNull
  public final LinearLayout lnBack;

  @NonNull
  public final RelativeLayout rlTopBack;

  /**
   * CustomTextView is a project class, so the view found under tv_edit_content must be that class
   * or a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final CustomTextView tvEditContent;

  @NonNull
  public final CustomTextView tvExtraBack;

  @NonNull
  public final CustomTextView tvMeanBack;

  @NonNull
  public final CustomTextView tvReportErrorBack;

  @NonNull
  public final CustomTextView tvWordBack;

  /**
   * Only bind calls this. The five CustomTextView arguments and the two AppCompatImageView
   * arguments have identical types, so bind must pass them in exactly this order, or fields would
   * silently point at the wrong views.
   */
  private LayoutFlashcardBackBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnFavoriteBack, @NonNull AppCompatImageView btnSpeakerBack,
      @NonNull AppCompatImageView imageView, @NonNull RelativeLayout layoutBack,
      @NonNull RelativeLayout layoutCardBack, @NonNull LinearLayout lnBack,
      @NonNull RelativeLayout rlTopBack, @NonNull CustomTextView tvEditContent,
      @NonNull CustomTextView tvExtraBack, @NonNull CustomTextView tvMeanBack,
      @NonNull CustomTextView tvReportErrorBack, @NonNull CustomTextView tvWordBack) {
    this.rootView = rootView;
    this.btnFavoriteBack = btnFavoriteBack;
    this.btnSpeakerBack = btnSpeakerBack;
    this.imageView = imageView;
    this.layoutBack = layoutBack;
    this.layoutCardBack = layoutCardBack;
    this.lnBack = lnBack;
    this.rlTopBack = rlTopBack;
    this.tvEditContent = tvEditContent;
    this.tvExtraBack = tvExtraBack;
    this.tvMeanBack = tvMeanBack;
    this.tvReportErrorBack = tvReportErrorBack;
    this.tvWordBack = tvWordBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlashcardBackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters go unresolved and nothing is attached;
    // the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlashcardBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so that inflate returns this layout's root rather than the parent.
    // Attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.layout_flashcard_back, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlashcardBackBinding bind(@NonNull View rootView) {
    // Each step updates this before searching, so it identifies the failed view when control
    // leaves the block.
    int id;
    // Breaking out of this labeled block skips the constructor and reaches the throw; completing
    // every lookup returns from inside it.
    missingId: {
      id = R.id.btn_favorite_back;
      ImageButton btnFavoriteBack = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteBack == null) {
        break missingId;
      }

      id = R.id.btn_speaker_back;
      AppCompatImageView btnSpeakerBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerBack == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_back;
      RelativeLayout layoutBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutBack == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if rootView is not a RelativeLayout,
      // before lnBack and the IDs after it are searched.
      RelativeLayout layoutCardBack = (RelativeLayout) rootView;

      // Unlike the snake_case IDs around it, this one is spelled lnBack in the layout. Renaming it
      // there breaks this reference at compile time.
      id = R.id.lnBack;
      LinearLayout lnBack = ViewBindings.findChildViewById(rootView, id);
      if (lnBack == null) {
        break missingId;
      }

      id = R.id.rl_top_back;
      RelativeLayout rlTopBack = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBack == null) {
        break missingId;
      }

      id = R.id.tv_edit_content;
      CustomTextView tvEditContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEditContent == null) {
        break missingId;
      }

      id = R.id.tv_extra_back;
      CustomTextView tvExtraBack = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraBack == null) {
        break missingId;
      }

      id = R.id.tv_mean_back;
      CustomTextView tvMeanBack = ViewBindings.findChildViewById(rootView, id);
      if (tvMeanBack == null) {
        break missingId;
      }

      id = R.id.tv_report_error_back;
      CustomTextView tvReportErrorBack = ViewBindings.findChildViewById(rootView, id);
      if (tvReportErrorBack == null) {
        break missingId;
      }

      id = R.id.tv_word_back;
      CustomTextView tvWordBack = ViewBindings.findChildViewById(rootView, id);
      if (tvWordBack == null) {
        break missingId;
      }

      return new LayoutFlashcardBackBinding((RelativeLayout) rootView, btnFavoriteBack,
          btnSpeakerBack, imageView, layoutBack, layoutCardBack, lnBack, rlTopBack, tvEditContent,
          tvExtraBack, tvMeanBack, tvReportErrorBack, tvWordBack);
    }
    // Example: if tv_mean_back is missing, id still equals R.id.tv_mean_back, and getResourceName
    // turns it into that ID's full resource name for the message. Views after it in the order are
    // not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
