/*
 * Binds the views of the layout_question_hsk_view resource, a rounded image, two linear layouts,
 * an Mp3View, a MyRecyclerView and a NewFuriganaView, all found under a ConstraintLayout root.
 * inflate creates the hierarchy and hands it to bind, and bind may also be called on a view
 * inflated elsewhere. bind either returns a binding with every field set or throws, naming the
 * first required view it could not find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.custom.MyRecyclerView;
import com.belmevex.zendevo.custom.furigana.NewFuriganaView;
import com.belmevex.zendevo.view.custom.hsk_view.Mp3View;
import com.makeramen.roundedimageview.RoundedImageView;

public final class LayoutQuestionHskViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintParent;

  @NonNull
  public final RoundedImageView imgQuestion;

  @NonNull
  public final LinearLayout lnOtherTypeQuestion;

  @NonNull
  public final LinearLayout lnOtherTypeQuestion2;

  @NonNull
  public final Mp3View mp3View;

  @NonNull
  public final MyRecyclerView rvQuestion;

  @NonNull
  public final NewFuriganaView tvQuestion;

  /**
   * bind passes the same object as rootView and constraintParent, so both fields refer to the root
   * layout.
   */
  private LayoutQuestionHskViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintParent, @NonNull RoundedImageView imgQuestion,
      @NonNull LinearLayout lnOtherTypeQuestion, @NonNull LinearLayout lnOtherTypeQuestion2,
      @NonNull Mp3View mp3View, @NonNull MyRecyclerView rvQuestion,
      @NonNull NewFuriganaView tvQuestion) {
    this.rootView = rootView;
    this.constraintParent = constraintParent;
    this.imgQuestion = imgQuestion;
    this.lnOtherTypeQuestion = lnOtherTypeQuestion;
    this.lnOtherTypeQuestion2 = lnOtherTypeQuestion2;
    this.mp3View = mp3View;
    this.rvQuestion = rvQuestion;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionHskViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionHskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here; the optional addView below does that, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_question_hsk_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionHskViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as constraintParent, with no ID lookup. The cast comes first, so a
      // root that is not a ConstraintLayout throws ClassCastException before any missing view is
      // reported.
      ConstraintLayout constraintParent = (ConstraintLayout) rootView;

      // Lookups run in declaration order and stop at the first miss, with id set before each one
      // so that it names the missing view after the break.
      id = R.id.imgQuestion;
      RoundedImageView imgQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgQuestion == null) {
        break missingId;
      }

      id = R.id.lnOtherTypeQuestion;
      LinearLayout lnOtherTypeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (lnOtherTypeQuestion == null) {
        break missingId;
      }

      id = R.id.lnOtherTypeQuestion2;
      LinearLayout lnOtherTypeQuestion2 = ViewBindings.findChildViewById(rootView, id);
      if (lnOtherTypeQuestion2 == null) {
        break missingId;
      }

      id = R.id.mp3View;
      Mp3View mp3View = ViewBindings.findChildViewById(rootView, id);
      if (mp3View == null) {
        break missingId;
      }

      id = R.id.rvQuestion;
      MyRecyclerView rvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (rvQuestion == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      NewFuriganaView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null views.
      return new LayoutQuestionHskViewBinding((ConstraintLayout) rootView, constraintParent,
          imgQuestion, lnOtherTypeQuestion, lnOtherTypeQuestion2, mp3View, rvQuestion, tvQuestion);
    }
    // The message carries the full resource name in package:type/entry form, e.g.
    // "com.belmevex.zendevo:id/rvQuestion".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
