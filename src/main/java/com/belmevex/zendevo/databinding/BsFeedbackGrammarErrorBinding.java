/*
 * Binds the bs_feedback_grammar_error layout, whose root is a NestedScrollView, to typed
 * references for an edit field, two image views, a progress bar and three text views. Both inflate
 * overloads end in bind, which resolves every child by id before the private constructor runs. So
 * a built instance holds only non-null views, and a missing child aborts with an exception instead
 * of yielding a partial binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class BsFeedbackGrammarErrorBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as the layout's root
   * class.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final AppCompatImageView imgResult;

  @NonNull
  public final AppCompatImageView imgSend;

  @NonNull
  public final ProgressBar pgSending;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final CustomTextView tvResult;

  @NonNull
  public final CustomTextView tvTitle;

  private BsFeedbackGrammarErrorBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText edtContent, @NonNull AppCompatImageView imgResult,
      @NonNull AppCompatImageView imgSend, @NonNull ProgressBar pgSending,
      @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvResult,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.edtContent = edtContent;
    this.imgResult = imgResult;
    this.imgSend = imgSend;
    this.pgSending = pgSending;
    this.tvDesc = tvDesc;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BsFeedbackGrammarErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsFeedbackGrammarErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root. Attaching is
    // left false here because inflate with attachToRoot true returns the parent, while bind needs
    // the layout root itself.
    View root = inflater.inflate(R.layout.bs_feedback_grammar_error, parent, false);
    // With attachToParent true the caller must supply a non-null parent, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsFeedbackGrammarErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each step sets id before searching, so on a break id names the view that was absent. For
    // example, if edtContent and imgResult resolve but imgSend does not, the block stops at the
    // third check and the message names R.id.imgSend.
    missingId: {
      id = R.id.edtContent;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.imgResult;
      AppCompatImageView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.imgSend;
      AppCompatImageView imgSend = ViewBindings.findChildViewById(rootView, id);
      if (imgSend == null) {
        break missingId;
      }

      id = R.id.pgSending;
      ProgressBar pgSending = ViewBindings.findChildViewById(rootView, id);
      if (pgSending == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvResult;
      CustomTextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The cast requires the layout root to be a
      // NestedScrollView, or a ClassCastException is thrown.
      return new BsFeedbackGrammarErrorBinding((NestedScrollView) rootView, edtContent, imgResult,
          imgSend, pgSending, tvDesc, tvResult, tvTitle);
    }
    // Control arrives here only through a break, and getResourceName turns the numeric id into its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
