/*
 * Wraps an inflated word_row tree with a LinearLayout root and exposes three TextViews and two
 * ImageViews as typed fields. inflate produces the tree and passes it to bind. bind looks up each
 * child in order and constructs the binding only when all five are found.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binds word_row: a word with its pinyin and meaning, a speak button and a select icon.
 */
public final class WordRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView wordText;

  @NonNull
  public final TextView pronounceText;

  @NonNull
  public final TextView meanText;

  @NonNull
  public final ImageView speakButton;

  @NonNull
  public final ImageView selectIcon;

  private WordRowBinding(@NonNull LinearLayout rootView, @NonNull TextView wordText, @NonNull TextView pronounceText, @NonNull TextView meanText, @NonNull ImageView speakButton, @NonNull ImageView selectIcon) {
    this.rootView = rootView;
    this.wordText = wordText;
    this.pronounceText = pronounceText;
    this.meanText = meanText;
    this.speakButton = speakButton;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params. Attaching is done by the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.word_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordRowBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the error can name the missing view.
    int id;
    missingId: {
      // The layout ids use underscores while the fields are camelCase: R.id.word_text, for
      // example, feeds wordText.
      id = R.id.word_text;
      // Searches the root's descendants only, not the root.
      TextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      id = R.id.pronounce_text;
      TextView pronounceText = ViewBindings.findChildViewById(rootView, id);
      if (pronounceText == null) {
        break missingId;
      }

      id = R.id.mean_text;
      TextView meanText = ViewBindings.findChildViewById(rootView, id);
      if (meanText == null) {
        break missingId;
      }

      id = R.id.speak_button;
      ImageView speakButton = ViewBindings.findChildViewById(rootView, id);
      if (speakButton == null) {
        break missingId;
      }

      id = R.id.select_icon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      // The LinearLayout cast comes after the child checks. A root of another type throws
      // ClassCastException.
      return new WordRowBinding((LinearLayout) rootView, wordText, pronounceText, meanText, speakButton, selectIcon);
    }
    // id still holds the failed lookup: com.belmevex.zendevo:id/speak_button, for example, when
    // speak_button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
