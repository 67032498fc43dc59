/*
 * Binds the views of the bs_setting_practice layout to typed fields: a ConstraintLayout root and
 * twenty-two required children, among them a seek bar, a spinner, switches, images and text views.
 * Callers either call inflate, which inflates the layout and passes its root to bind, or call bind
 * on a root they already have. bind finds each child by ID in a fixed order and stops at the first
 * absent view with an exception naming it. Only when all are present does it build the object
 * through the private constructor, whose final fields never change afterwards. getRoot hands the
 * ConstraintLayout to whatever hosts the layout.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Instances hold references only; no listeners, values or state are attached here, so the fields
 * reflect whatever the caller later does to the views.
 */
public final class BsSettingPracticeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares the ID constraintAudioSpeed with the voice selection sheet; IDs are app-wide, but bind
   * searches only under the root it is given, so the two bindings never pick up each other's
   * views.
   */
  @NonNull
  public final ConstraintLayout constraintAudioSpeed;

  @NonNull
  public final AppCompatImageView icWrite;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView5;

  /**
   * imgView, like imageView3 and imageView5, takes its field name straight from its layout ID and
   * is as required as any other field.
   */
  @NonNull
  public final AppCompatImageView imgView;

  @NonNull
  public final AppCompatImageView ivSelectTheAnswer;

  @NonNull
  public final AppCompatImageView ivSortAnswer;

  @NonNull
  public final AppCompatImageView ivSpeaker;

  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * A platform Spinner rather than an AppCompat widget; the view with ID spn_display must be a
   * Spinner or subclass, or the cast in bind fails.
   */
  @NonNull
  public final Spinner spnDisplay;

  /**
   * swPronounce, swSelectTheAnswer, swSortAnswer and swWrite are each found under their own ID;
   * the binding sets none of their checked states.
   */
  @NonNull
  public final SwitchCompat swPronounce;

  @NonNull
  public final SwitchCompat swSelectTheAnswer;

  @NonNull
  public final SwitchCompat swSortAnswer;

  @NonNull
  public final SwitchCompat swWrite;

  /**
   * Keeps the generic layout ID textView as its field name.
   */
  @NonNull
  public final TextView textView;

  /**
   * Typed as plain TextView here, while the voice sheet types its tvAudioSpeed as CustomTextView;
   * each binding follows the element type in its own layout.
   */
  @NonNull
  public final TextView tvAudioSpeed;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvSelectTheAnswer;

  @NonNull
  public final TextView tvSettingWord;

  @NonNull
  public final TextView tvSortTheAnswer;

  @NonNull
  public final TextView tvSpeaker;

  @NonNull
  public final TextView tvWrite;

  /**
   * Private so that objects come only from bind, which has already confirmed that none of the
   * twenty-three arguments is null.
   */
  private BsSettingPracticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintAudioSpeed, @NonNull AppCompatImageView icWrite,
      @NonNull AppCompatImageView imageView3, @NonNull AppCompatImageView imageView5,
      @NonNull AppCompatImageView imgView, @NonNull AppCompatImageView ivSelectTheAnswer,
      @NonNull AppCompatImageView ivSortAnswer, @NonNull AppCompatImageView ivSpeaker,
      @NonNull AppCompatSeekBar seekBar, @NonNull Spinner spnDisplay,
      @NonNull SwitchCompat swPronounce, @NonNull SwitchCompat swSelectTheAnswer,
      @NonNull SwitchCompat swSortAnswer, @NonNull SwitchCompat swWrite, @NonNull TextView textView,
      @NonNull TextView tvAudioSpeed, @NonNull TextView tvDone, @NonNull TextView tvSelectTheAnswer,
      @NonNull TextView tvSettingWord, @NonNull TextView tvSortTheAnswer,
      @NonNull TextView tvSpeaker, @NonNull TextView tvWrite) {
    this.rootView = rootView;
    this.constraintAudioSpeed = constraintAudioSpeed;
    this.icWrite = icWrite;
    this.imageView3 = imageView3;
    this.imageView5 = imageView5;
    this.imgView = imgView;
    this.ivSelectTheAnswer = ivSelectTheAnswer;
    this.ivSortAnswer = ivSortAnswer;
    this.ivSpeaker = ivSpeaker;
    this.seekBar = seekBar;
    this.spnDisplay = spnDisplay;
    this.swPronounce = swPronounce;
    this.swSelectTheAnswer = swSelectTheAnswer;
    this.swSortAnswer = swSortAnswer;
    this.swWrite = swWrite;
    this.textView = textView;
    this.tvAudioSpeed = tvAudioSpeed;
    this.tvDone = tvDone;
    this.tvSelectTheAnswer = tvSelectTheAnswer;
    this.tvSettingWord = tvSettingWord;
    this.tvSortTheAnswer = tvSortTheAnswer;
    this.tvSpeaker = tvSpeaker;
    this.tvWrite = tvWrite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsSettingPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsSettingPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still yields layout params for that parent, and
    // the call returns the new root rather than parent.
    View root = inflater.inflate(R.layout.bs_setting_practice, parent, false);
    // attachToParent set to true with a null parent makes this addView call throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsSettingPracticeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, skipping construction, with id holding the failed
    // ID. Because lookups run in a fixed order, a layout missing both ic_write and tv_write
    // reports only ic_write, and the second gap shows up after the first is fixed.
    missingId: {
      id = R.id.constraintAudioSpeed;
      // Each found view is cast to the declared type at the assignment, so a wrong element type
      // under a correct ID fails with ClassCastException rather than the missing-view error.
      ConstraintLayout constraintAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (constraintAudioSpeed == null) {
        break missingId;
      }

      id = R.id.ic_write;
      AppCompatImageView icWrite = ViewBindings.findChildViewById(rootView, id);
      if (icWrite == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imgView;
      AppCompatImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.iv_select_the_answer;
      AppCompatImageView ivSelectTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectTheAnswer == null) {
        break missingId;
      }

      id = R.id.iv_sort_answer;
      AppCompatImageView ivSortAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivSortAnswer == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      AppCompatImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The spinner sits mid-order, so a missing spn_display is reported only once every ID
      // checked before it was found.
      id = R.id.spn_display;
      Spinner spnDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spnDisplay == null) {
        break missingId;
      }

      id = R.id.sw_pronounce;
      SwitchCompat swPronounce = ViewBindings.findChildViewById(rootView, id);
      if (swPronounce == null) {
        break missingId;
      }

      id = R.id.sw_select_the_answer;
      SwitchCompat swSelectTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (swSelectTheAnswer == null) {
        break missingId;
      }

      id = R.id.sw_sort_answer;
      SwitchCompat swSortAnswer = ViewBindings.findChildViewById(rootView, id);
      if (swSortAnswer == null) {
        break missingId;
      }

      id = R.id.sw_write;
      SwitchCompat swWrite = ViewBindings.findChildViewById(rootView, id);
      if (swWrite == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvAudioSpeed;
      TextView tvAudioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSpeed == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_select_the_answer;
      TextView tvSelectTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTheAnswer == null) {
        break missingId;
      }

      id = R.id.tv_setting_word;
      TextView tvSettingWord = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingWord == null) {
        break missingId;
      }

      id = R.id.tv_sort_the_answer;
      TextView tvSortTheAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvSortTheAnswer == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_write;
      TextView tvWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvWrite == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the root must itself be a
      // ConstraintLayout for this cast to pass.
      return new BsSettingPracticeBinding((ConstraintLayout) rootView, constraintAudioSpeed, icWrite,
          imageView3, imageView5, imgView, ivSelectTheAnswer, ivSortAnswer, ivSpeaker, seekBar,
          spnDisplay, swPronounce, swSelectTheAnswer, swSortAnswer, swWrite, textView,
          tvAudioSpeed, tvDone, tvSelectTheAnswer, tvSettingWord, tvSortTheAnswer, tvSpeaker,
          tvWrite);
    }
    // Resolves the failed ID to a full name, for example com.belmevex.zendevo:id/tv_write, so the
    // message names the absent view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception keeps the promise that every public field of a returned binding is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
