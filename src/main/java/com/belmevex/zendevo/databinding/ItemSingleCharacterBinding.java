/*
 * Binds item_single_character, a LinearLayout root holding one CustomTextView, tvCharacter.
 * inflate creates the view and delegates to bind, which resolves the text view by ID. The instance
 * is built only if the text view is found, so its field is never null.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemSingleCharacterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvCharacter;

  private ItemSingleCharacterBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView tvCharacter) {
    this.rootView = rootView;
    this.tvCharacter = tvCharacter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root has no parent-specific layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets layout params match the parent's type. The explicit addView
    // below attaches the root only on request and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.item_single_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleCharacterBinding bind(@NonNull View rootView) {
    int id;
    // Only one ID is checked, so any failure reports tv_character by its resource name.
    missingId: {
      id = R.id.tv_character;
      CustomTextView tvCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacter == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout, or the cast throws ClassCastException.
      return new ItemSingleCharacterBinding((LinearLayout) rootView, tvCharacter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
