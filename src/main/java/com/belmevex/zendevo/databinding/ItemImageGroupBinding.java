/*
 * Binds the item_image_group layout, a CardView holding the image view imgGroup and the text view
 * tvKey. The inflate overloads create the layout and delegate to bind. bind looks up both children
 * and refuses to build a binding unless both exist.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemImageGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgGroup;

  @NonNull
  public final TextView tvKey;

  private ItemImageGroupBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgGroup, @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.imgGroup = imgGroup;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, so with attachToParent true a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.item_image_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageGroupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still in "id".
    int id;
    // imgGroup is checked before tvKey, so if both are missing the exception names imgGroup.
    missingId: {
      id = R.id.imgGroup;
      AppCompatImageView imgGroup = ViewBindings.findChildViewById(rootView, id);
      if (imgGroup == null) {
        break missingId;
      }

      id = R.id.tvKey;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a CardView.
      return new ItemImageGroupBinding((CardView) rootView, imgGroup, tvKey);
    }
    // The message is Missing required view with ID: followed by the resolved resource name of the
    // id still held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
