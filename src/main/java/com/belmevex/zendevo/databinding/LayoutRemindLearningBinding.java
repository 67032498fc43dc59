/*
 * Inflates or wraps the layout_remind_learning layout and hands back typed references to an
 * ImageView, three TextViews and its RelativeLayout root. Both inflate overloads end in bind,
 * which finds each child by id in a fixed order. It either builds the holder of final fields or
 * throws, naming the first id it could not find. Instances share no state, and each call makes a
 * new holder over the view tree it was given.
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

public final class LayoutRemindLearningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSpeaker;

  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvMean;

  @NonNull
  public final TextView tvMean1;

  @NonNull
  public final TextView tvWord;

  private LayoutRemindLearningBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgSpeaker, @NonNull RelativeLayout parent, @NonNull TextView tvMean,
      @NonNull TextView tvMean1, @NonNull TextView tvWord) {
    this.rootView = rootView;
    this.imgSpeaker = imgSpeaker;
    this.parent = parent;
    this.tvMean = tvMean;
    this.tvMean1 = tvMean1;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRemindLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRemindLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attachToRoot is
    // always false; attaching, if wanted, happens on the next lines, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_remind_learning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRemindLearningBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.imgSpeaker;
      ImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      // The root is not searched for, since findChildViewById looks only beneath it; a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout parent = (RelativeLayout) rootView;

      id = R.id.tvMean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tvMean1;
      TextView tvMean1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMean1 == null) {
        break missingId;
      }

      id = R.id.tvWord;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new LayoutRemindLearningBinding((RelativeLayout) rootView, imgSpeaker, parent, tvMean,
          tvMean1, tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
