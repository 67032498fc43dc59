/*
 * Binds item_collapsed_example, a LinearLayout root with a single TextView, tvCollapsed. Both
 * inflate overloads end in bind, which either returns a binding holding the found view or throws a
 * NullPointerException naming the missing id. A returned binding therefore never holds null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemCollapsedExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCollapsed;

  private ItemCollapsedExampleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCollapsed) {
    this.rootView = rootView;
    this.tvCollapsed = tvCollapsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollapsedExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false: the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollapsedExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView below is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_collapsed_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollapsedExampleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvCollapsed;
      TextView tvCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsed == null) {
        break missingId;
      }

      return new ItemCollapsedExampleBinding((LinearLayout) rootView, tvCollapsed);
    }
    // Reached only via the break, when tvCollapsed was not found; id still holds R.id.tvCollapsed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
