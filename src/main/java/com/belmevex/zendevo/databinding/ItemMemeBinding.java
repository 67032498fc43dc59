/*
 * Wraps the item_meme layout, whose root view is itself the ImageView, so getRoot and ivMeme
 * return the same object. inflate builds the view and hands it to bind, which needs no child
 * lookup.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

public final class ItemMemeBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivMeme;

  private ItemMemeBinding(@NonNull ImageView rootView, @NonNull ImageView ivMeme) {
    this.rootView = rootView;
    this.ivMeme = ivMeme;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only provides layout params; parent must be non-null when
   * attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static ItemMemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_meme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemeBinding bind(@NonNull View rootView) {
    // A null view is rejected here with a NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not an ImageView.
    ImageView ivMeme = (ImageView) rootView;

    return new ItemMemeBinding((ImageView) rootView, ivMeme);
  }
}
