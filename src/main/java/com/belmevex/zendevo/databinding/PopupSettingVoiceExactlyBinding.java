/*
 * Binds the popup_setting_voice_exactly layout, whose root is a CardView holding three
 * AppCompatImageViews: imgQingShan, imgRushi and imgSetting. Both inflate overloads inflate the
 * layout and pass the root to bind. bind finds the three images in that order and throws a
 * NullPointerException naming the first absent ID.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class PopupSettingVoiceExactlyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgQingShan;

  @NonNull
  public final AppCompatImageView imgRushi;

  @NonNull
  public final AppCompatImageView imgSetting;

  private PopupSettingVoiceExactlyBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgQingShan, @NonNull AppCompatImageView imgRushi,
      @NonNull AppCompatImageView imgSetting) {
    this.rootView = rootView;
    this.imgQingShan = imgQingShan;
    this.imgRushi = imgRushi;
    this.imgSetting = imgSetting;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSettingVoiceExactlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSettingVoiceExactlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the CardView itself. A given parent only supplies
    // layout params here. Attaching happens through addView below when attachToParent is true,
    // which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.popup_setting_voice_exactly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSettingVoiceExactlyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the ID that was searched for, and the code
    // after the block reports it by name.
    missingId: {
      id = R.id.imgQingShan;
      AppCompatImageView imgQingShan = ViewBindings.findChildViewById(rootView, id);
      if (imgQingShan == null) {
        break missingId;
      }

      id = R.id.imgRushi;
      AppCompatImageView imgRushi = ViewBindings.findChildViewById(rootView, id);
      if (imgRushi == null) {
        break missingId;
      }

      id = R.id.imgSetting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      // Reached only when all three images were found. rootView must be a CardView, otherwise this
      // cast throws ClassCastException.
      return new PopupSettingVoiceExactlyBinding((CardView) rootView, imgQingShan, imgRushi,
          imgSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
