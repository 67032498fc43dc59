/*
 * Binds item_speech_recognizer: a LinearLayout root with an image view and a text view. inflate
 * creates the tree and delegates to bind. bind resolves imgSearch, then tvSearch, and calls the
 * private constructor only when both are found, so neither field is ever null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemSpeechRecognizerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgSearch;

  @NonNull
  public final TextView tvSearch;

  private ItemSpeechRecognizerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgSearch, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.imgSearch = imgSearch;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeechRecognizerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeechRecognizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params only. The root is attached below when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_speech_recognizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeechRecognizerBinding bind(@NonNull View rootView) {
    int id;
    // If imgSearch is missing, the break comes before tvSearch is looked up and the message names
    // imgSearch. If only tvSearch is missing, id holds R.id.tvSearch instead.
    missingId: {
      id = R.id.imgSearch;
      AppCompatImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other type throws ClassCastException on this cast.
      return new ItemSpeechRecognizerBinding((LinearLayout) rootView, imgSearch, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
