/*
 * Wraps the item_mini_kind layout, whose root is itself a TextView, so getRoot and tvMiniKind
 * return the same object. inflate creates the view and bind only casts it, with no child lookup.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

public final class ItemMiniKindBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvMiniKind;

  private ItemMiniKindBinding(@NonNull TextView rootView, @NonNull TextView tvMiniKind) {
    this.rootView = rootView;
    this.tvMiniKind = tvMiniKind;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiniKindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only provides layout params; parent must be non-null when
   * attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ItemMiniKindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mini_kind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiniKindBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView.
    TextView tvMiniKind = (TextView) rootView;

    return new ItemMiniKindBinding((TextView) rootView, tvMiniKind);
  }
}
