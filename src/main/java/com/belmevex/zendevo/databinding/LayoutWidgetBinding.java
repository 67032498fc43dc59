/*
 * Wraps the layout_widget layout, a RelativeLayout root holding an ImageView and a TextView, in a
 * typed holder. Inflation leaves the tree unattached unless asked. bind then looks up both
 * children and returns the holder, or throws a NullPointerException naming the first missing id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSpeaker;

  @NonNull
  public final TextView tvWord;

  private LayoutWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgSpeaker,
      @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate addView that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // If imgSpeaker is absent, tvWord is never searched and the message names imgSpeaker.
      id = R.id.imgSpeaker;
      ImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new LayoutWidgetBinding((RelativeLayout) rootView, imgSpeaker, tvWord);
    }
    // getResourceName gives the readable name of the id still held from the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
