/*
 * Binds the item_grammar_error_fixing layout, a LinearLayout root holding a card, a checkbox, a
 * text view and a plain view, to typed final fields so callers skip repeated lookups. inflate
 * creates the view tree and passes it to bind. bind resolves each child by ID in a fixed order and
 * either builds the binding or throws, naming the first child it could not find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemGrammarErrorFixingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final CheckBox checkboxFixing;

  /**
   * Not a looked-up child: bind assigns the root view itself here, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout itemGrammarErrorFixing;

  @NonNull
  public final TextView tvFixing;

  @NonNull
  public final View viewTypeError;

  private ItemGrammarErrorFixingBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardContent, @NonNull CheckBox checkboxFixing,
      @NonNull LinearLayout itemGrammarErrorFixing, @NonNull TextView tvFixing,
      @NonNull View viewTypeError) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.checkboxFixing = checkboxFixing;
    this.itemGrammarErrorFixing = itemGrammarErrorFixing;
    this.tvFixing = tvFixing;
    this.viewTypeError = viewTypeError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarErrorFixingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrammarErrorFixingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the parent only shapes layout parameters. It is added to
    // the parent just when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_grammar_error_fixing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrammarErrorFixingBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps straight out of this labeled block to the error path. At that point
    // id holds the ID of the lookup that failed.
    missingId: {
      id = R.id.cardContent;
      CardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.checkboxFixing;
      CheckBox checkboxFixing = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFixing == null) {
        break missingId;
      }

      // Needs no search, so id is left unchanged. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      LinearLayout itemGrammarErrorFixing = (LinearLayout) rootView;

      id = R.id.tvFixing;
      TextView tvFixing = ViewBindings.findChildViewById(rootView, id);
      if (tvFixing == null) {
        break missingId;
      }

      id = R.id.viewTypeError;
      View viewTypeError = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeError == null) {
        break missingId;
      }

      return new ItemGrammarErrorFixingBinding((LinearLayout) rootView, cardContent, checkboxFixing,
          itemGrammarErrorFixing, tvFixing, viewTypeError);
    }
    // Example: if cardContent is found but checkboxFixing is not, id still holds
    // R.id.checkboxFixing. The message then ends with a resource name of the form
    // package:id/checkboxFixing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
