/*
 * Wraps an inflated item_grammar_content layout, whose root is a RelativeLayout, and exposes its
 * one CustomTextView child as tvContent. Both inflate overloads end in bind, and bind can also be
 * called on a view inflated elsewhere. It returns the binding or throws at once when tvContent is
 * absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemGrammarContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView tvContent;

  private ItemGrammarContentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrammarContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrammarContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only supplies layout
    // parameters. The view is added below only when attachToParent is true, and the parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.item_grammar_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrammarContentBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for, so the error path after the labeled block can name the
    // missing view.
    int id;
    missingId: {
      id = R.id.tvContent;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemGrammarContentBinding((RelativeLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
