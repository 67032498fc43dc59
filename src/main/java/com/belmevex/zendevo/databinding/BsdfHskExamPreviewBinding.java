/*
 * Binds the exam-preview layout, whose root is a LinearLayout, to typed references for a toolbar
 * container, a close icon, two text views and an HSKPreviewView. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order. It builds the object only when all five
 * are found, and otherwise throws a NullPointerException naming the first id that failed. getRoot
 * hands back the same view bind received.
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
import com.belmevex.zendevo.custom.hsk_view.HSKPreviewView;

public final class BsdfHskExamPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintToolbar;

  @NonNull
  public final HSKPreviewView hskPreview;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvToolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, so each public field is non-null for
   * the object's lifetime. tvSubmit and tvToolbar share a type, so swapping them in the call would
   * still compile but cross the fields.
   */
  private BsdfHskExamPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintToolbar, @NonNull HSKPreviewView hskPreview,
      @NonNull AppCompatImageView imgClose, @NonNull TextView tvSubmit,
      @NonNull TextView tvToolbar) {
    this.rootView = rootView;
    this.constraintToolbar = constraintToolbar;
    this.hskPreview = hskPreview;
    this.imgClose = imgClose;
    this.tvSubmit = tvSubmit;
    this.tvToolbar = tvToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfHskExamPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no LayoutParams, so whoever adds the
    // view later supplies its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfHskExamPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but never attaching here lets the root take LayoutParams from parent while
    // the returned view stays the layout's own root rather than parent, which bind's LinearLayout
    // cast needs. When attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.bsdf_hsk_exam_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfHskExamPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      id = R.id.constraintToolbar;
      ConstraintLayout constraintToolbar = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolbar == null) {
        break missingId;
      }

      id = R.id.hskPreview;
      HSKPreviewView hskPreview = ViewBindings.findChildViewById(rootView, id);
      if (hskPreview == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvToolbar;
      TextView tvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbar == null) {
        break missingId;
      }

      return new BsdfHskExamPreviewBinding((LinearLayout) rootView, constraintToolbar, hskPreview,
          imgClose, tvSubmit, tvToolbar);
    }
    // getResourceName gives the package-qualified name. If imgClose and tvSubmit are both absent,
    // only imgClose is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
