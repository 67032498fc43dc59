/*
 * Binds the item_hsk_answer_101 layout, a ConstraintLayout root holding a RoundedImageView, two
 * LinearLayouts, a NewFuriganaView and a TextView, to typed fields. The inflate overloads build
 * the tree and defer to bind. bind finds the five children by ID in a fixed order and throws,
 * naming the ID, at the first one that is absent. bind can also be used directly on a view
 * inflated elsewhere.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.furigana.NewFuriganaView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemHskAnswer101Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView imgAnswer;

  @NonNull
  public final LinearLayout lnAnswer;

  @NonNull
  public final LinearLayout lnImage;

  @NonNull
  public final NewFuriganaView tvAnswer;

  @NonNull
  public final TextView tvLabelAnswer;

  private ItemHskAnswer101Binding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView imgAnswer, @NonNull LinearLayout lnAnswer,
      @NonNull LinearLayout lnImage, @NonNull NewFuriganaView tvAnswer,
      @NonNull TextView tvLabelAnswer) {
    this.rootView = rootView;
    this.imgAnswer = imgAnswer;
    this.lnAnswer = lnAnswer;
    this.lnImage = lnImage;
    this.tvAnswer = tvAnswer;
    this.tvLabelAnswer = tvLabelAnswer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHskAnswer101Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskAnswer101Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only provides layout parameters.
    // Adding it to the parent happens only when attachToParent is true, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_hsk_answer_101, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskAnswer101Binding bind(@NonNull View rootView) {
    // Records the ID being searched, so the code after the labeled block reports the right missing
    // view.
    int id;
    missingId: {
      id = R.id.imgAnswer;
      // The generic result is cast to RoundedImageView at this assignment. A view of another type
      // under this ID therefore throws ClassCastException instead of reaching the null check.
      RoundedImageView imgAnswer = ViewBindings.findChildViewById(rootView, id);
      if (imgAnswer == null) {
        break missingId;
      }

      id = R.id.lnAnswer;
      LinearLayout lnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (lnAnswer == null) {
        break missingId;
      }

      id = R.id.lnImage;
      LinearLayout lnImage = ViewBindings.findChildViewById(rootView, id);
      if (lnImage == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      NewFuriganaView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvLabelAnswer;
      TextView tvLabelAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAnswer == null) {
        break missingId;
      }

      // Runs only once all five children are found. The root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemHskAnswer101Binding((ConstraintLayout) rootView, imgAnswer, lnAnswer, lnImage,
          tvAnswer, tvLabelAnswer);
    }
    // Example: if imgAnswer and lnAnswer are found but lnImage is not, the block exits with id
    // equal to R.id.lnImage. The exception message then ends with a name of the form
    // package:id/lnImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
