/*
 * Binds the fragment_hsk_question layout: the inflate overloads inflate it and pass the root to
 * bind, which looks up 17 child views by id in a fixed order and builds the object only when all
 * are present. Unlike FragmentHskBinding, constraintContent is not looked up by id; bind casts the
 * root to ConstraintLayout and stores that same object as both rootView and constraintContent, so
 * getRoot() and constraintContent are one view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.MyRecyclerView;
import com.belmevex.zendevo.custom.RippleView;
import com.belmevex.zendevo.custom.hsk_view.QuestionHSKView;

public final class FragmentHskQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same reference as rootView (see bind), so anything done through either field acts on
   * the root view.
   */
  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final EditText edtMicDraf;

  @NonNull
  public final AppCompatImageView imgDrag;

  @NonNull
  public final AppCompatImageView imgMic;

  @NonNull
  public final LinearLayout lnExplain;

  @NonNull
  public final LinearLayout lnFooter;

  @NonNull
  public final LinearLayout lnHeader;

  @NonNull
  public final LinearLayout lnQuestion;

  /**
   * microDivider and viewDivider are typed as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View microDivider;

  @NonNull
  public final ConstraintLayout microView;

  @NonNull
  public final QuestionHSKView questionHSKView;

  @NonNull
  public final RippleView rippleSpeech;

  @NonNull
  public final MyRecyclerView rvAnswer;

  @NonNull
  public final MyRecyclerView rvMultipleAnswer;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvMicAnswer;

  @NonNull
  public final TextView tvMicDesc;

  @NonNull
  public final View viewDivider;

  /**
   * Private; the only caller is bind, which passes the root twice, as rootView and as
   * constraintContent.
   */
  private FragmentHskQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull EditText edtMicDraf,
      @NonNull AppCompatImageView imgDrag, @NonNull AppCompatImageView imgMic,
      @NonNull LinearLayout lnExplain, @NonNull LinearLayout lnFooter,
      @NonNull LinearLayout lnHeader, @NonNull LinearLayout lnQuestion, @NonNull View microDivider,
      @NonNull ConstraintLayout microView, @NonNull QuestionHSKView questionHSKView,
      @NonNull RippleView rippleSpeech, @NonNull MyRecyclerView rvAnswer,
      @NonNull MyRecyclerView rvMultipleAnswer, @NonNull NestedScrollView svContent,
      @NonNull TextView tvMicAnswer, @NonNull TextView tvMicDesc, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.edtMicDraf = edtMicDraf;
    this.imgDrag = imgDrag;
    this.imgMic = imgMic;
    this.lnExplain = lnExplain;
    this.lnFooter = lnFooter;
    this.lnHeader = lnHeader;
    this.lnQuestion = lnQuestion;
    this.microDivider = microDivider;
    this.microView = microView;
    this.questionHSKView = questionHSKView;
    this.rippleSpeech = rippleSpeech;
    this.rvAnswer = rvAnswer;
    this.rvMultipleAnswer = rvMultipleAnswer;
    this.svContent = svContent;
    this.tvMicAnswer = tvMicAnswer;
    this.tvMicDesc = tvMicDesc;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHskQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHskQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so bind always receives
    // the layout's own root; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hsk_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHskQuestionBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException at once, before any absent-child check.
    ConstraintLayout constraintContent = (ConstraintLayout) rootView;

    int id;
    // A failed lookup breaks out with id still set; for example, if lnHeader is absent, the first
    // five lookups pass and the message names lnHeader.
    missingId: {
      id = R.id.edtMicDraf;
      EditText edtMicDraf = ViewBindings.findChildViewById(rootView, id);
      if (edtMicDraf == null) {
        break missingId;
      }

      id = R.id.imgDrag;
      AppCompatImageView imgDrag = ViewBindings.findChildViewById(rootView, id);
      if (imgDrag == null) {
        break missingId;
      }

      id = R.id.imgMic;
      AppCompatImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = R.id.lnExplain;
      LinearLayout lnExplain = ViewBindings.findChildViewById(rootView, id);
      if (lnExplain == null) {
        break missingId;
      }

      id = R.id.lnFooter;
      LinearLayout lnFooter = ViewBindings.findChildViewById(rootView, id);
      if (lnFooter == null) {
        break missingId;
      }

      id = R.id.lnHeader;
      LinearLayout lnHeader = ViewBindings.findChildViewById(rootView, id);
      if (lnHeader == null) {
        break missingId;
      }

      id = R.id.lnQuestion;
      LinearLayout lnQuestion = ViewBindings.findChildViewById(rootView, id);
      if (lnQuestion == null) {
        break missingId;
      }

      id = R.id.microDivider;
      View microDivider = ViewBindings.findChildViewById(rootView, id);
      if (microDivider == null) {
        break missingId;
      }

      id = R.id.microView;
      ConstraintLayout microView = ViewBindings.findChildViewById(rootView, id);
      if (microView == null) {
        break missingId;
      }

      id = R.id.questionHSKView;
      // questionHSKView and rippleSpeech are assigned to custom view types; a view of another
      // class under either id makes the assignment throw ClassCastException rather than break to
      // the missing-id error.
      QuestionHSKView questionHSKView = ViewBindings.findChildViewById(rootView, id);
      if (questionHSKView == null) {
        break missingId;
      }

      id = R.id.rippleSpeech;
      RippleView rippleSpeech = ViewBindings.findChildViewById(rootView, id);
      if (rippleSpeech == null) {
        break missingId;
      }

      id = R.id.rvAnswer;
      MyRecyclerView rvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rvAnswer == null) {
        break missingId;
      }

      id = R.id.rvMultipleAnswer;
      MyRecyclerView rvMultipleAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rvMultipleAnswer == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvMicAnswer;
      TextView tvMicAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvMicAnswer == null) {
        break missingId;
      }

      id = R.id.tvMicDesc;
      TextView tvMicDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMicDesc == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object already held in constraintContent.
      return new FragmentHskQuestionBinding((ConstraintLayout) rootView, constraintContent,
          edtMicDraf, imgDrag, imgMic, lnExplain, lnFooter, lnHeader, lnQuestion, microDivider,
          microView, questionHSKView, rippleSpeech, rvAnswer, rvMultipleAnswer, svContent,
          tvMicAnswer, tvMicDesc, viewDivider);
    }
    // Reached only through a break; turns the failing id into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
