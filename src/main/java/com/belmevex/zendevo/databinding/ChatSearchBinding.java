/*
 * Binds chat_search, a LinearLayout root with an edit text for the query and an image used as the
 * clear button. inflate builds the tree detached, optionally attaches it, and bind resolves both
 * views before building the binding.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/**
 * Binding for chat_search: the chat search field and its clear button.
 */
public final class ChatSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ImageView btnClear;

  private ChatSearchBinding(@NonNull LinearLayout rootView, @NonNull AppCompatEditText etSearch, @NonNull ImageView btnClear) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.btnClear = btnClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned view as the layout root for the
    // cast in bind; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSearchBinding bind(@NonNull View rootView) {
    AppCompatEditText etSearch = rootView.findViewById(R.id.etSearch);
    ImageView btnClear = rootView.findViewById(R.id.btnClear);
    // Both lookups run before this single check, so the message does not say which of the two is
    // absent. findViewById also matches the root itself.
    if (etSearch == null || btnClear == null) {
      throw new NullPointerException("Missing required view in chat_search");
    }
    return new ChatSearchBinding((LinearLayout) rootView, etSearch, btnClear);
  }
}
