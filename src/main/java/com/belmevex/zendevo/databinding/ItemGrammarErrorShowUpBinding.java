/*
 * Binds the item_grammar_error_show_up layout, a ConstraintLayout root with an image, a progress
 * bar and five text views, to typed fields. Both inflate overloads end in bind. bind checks the
 * seven children one after another and stops at the first absent one with a NullPointerException
 * naming its ID resource. The root itself is exposed twice: as rootView through getRoot() and as
 * checkGrammarCard.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemGrammarErrorShowUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view, obtained by casting in bind rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout checkGrammarCard;

  @NonNull
  public final AppCompatImageView imgGrammarly;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCheckGrammar;

  @NonNull
  public final TextView tvCheckGrammarDesc;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFixing;

  private ItemGrammarErrorShowUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkGrammarCard, @NonNull AppCompatImageView imgGrammarly,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCheckGrammar,
      @NonNull TextView tvCheckGrammarDesc, @NonNull TextView tvDetail, @NonNull TextView tvFeedback,
      @NonNull TextView tvFixing) {
    this.rootView = rootView;
    this.checkGrammarCard = checkGrammarCard;
    this.imgGrammarly = imgGrammarly;
    this.progressBar = progressBar;
    this.tvCheckGrammar = tvCheckGrammar;
    this.tvCheckGrammarDesc = tvCheckGrammarDesc;
    this.tvDetail = tvDetail;
    this.tvFeedback = tvFeedback;
    this.tvFixing = tvFixing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarErrorShowUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrammarErrorShowUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout parameters to the root. Whether
    // the root is added to the parent is left to attachToParent, and a true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_grammar_error_show_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrammarErrorShowUpBinding bind(@NonNull View rootView) {
    // Assigned before every break, so the error path always reads the ID of the failed lookup.
    int id;
    missingId: {
      // Comes before the first id assignment because it involves no search. A root of any other
      // type fails here with ClassCastException before any child is checked.
      ConstraintLayout checkGrammarCard = (ConstraintLayout) rootView;

      id = R.id.imgGrammarly;
      AppCompatImageView imgGrammarly = ViewBindings.findChildViewById(rootView, id);
      if (imgGrammarly == null) {
        break missingId;
      }

      // The ID spelled progress_bar is stored in the field progressBar, just as tv_feedback is
      // stored in tvFeedback below. A text search for one spelling will not find the other.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCheckGrammar;
      TextView tvCheckGrammar = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckGrammar == null) {
        break missingId;
      }

      id = R.id.tvCheckGrammarDesc;
      TextView tvCheckGrammarDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckGrammarDesc == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvFixing;
      TextView tvFixing = ViewBindings.findChildViewById(rootView, id);
      if (tvFixing == null) {
        break missingId;
      }

      return new ItemGrammarErrorShowUpBinding((ConstraintLayout) rootView, checkGrammarCard,
          imgGrammarly, progressBar, tvCheckGrammar, tvCheckGrammarDesc, tvDetail, tvFeedback,
          tvFixing);
    }
    // Example: a layout lacking tv_feedback passes the first five checks and breaks with id equal
    // to R.id.tv_feedback. The message ends in a name of the form package:id/tv_feedback, and
    // tvFixing is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
