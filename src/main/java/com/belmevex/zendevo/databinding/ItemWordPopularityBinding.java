/*
 * Binds the item_word_popularity layout, a ConstraintLayout root with a RoundedImageView and three
 * CustomTextViews, to typed fields. inflate builds the view tree and passes its root to bind. bind
 * resolves the four children in a fixed order and either returns a binding with every field set or
 * throws for the first absent id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemWordPopularityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivGallery;

  @NonNull
  public final CustomTextView tvChange;

  @NonNull
  public final CustomTextView tvImage;

  @NonNull
  public final CustomTextView tvKind;

  private ItemWordPopularityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivGallery, @NonNull CustomTextView tvChange,
      @NonNull CustomTextView tvImage, @NonNull CustomTextView tvKind) {
    this.rootView = rootView;
    this.ivGallery = ivGallery;
    this.tvChange = tvChange;
    this.tvImage = tvImage;
    this.tvKind = tvKind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordPopularityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordPopularityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root parent's layout params without
    // adding it; the add happens only if attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_word_popularity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordPopularityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of lookups decides which id is reported. For example, with iv_gallery present and
    // both tv_change and tv_kind missing, id is R.id.tv_change when the block exits.
    missingId: {
      id = R.id.iv_gallery;
      RoundedImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.tv_change;
      CustomTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_image;
      CustomTextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      CustomTextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      // Only reached after all four views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemWordPopularityBinding((ConstraintLayout) rootView, ivGallery, tvChange,
          tvImage, tvKind);
    }
    // Converts the numeric id into its resource name so the thrown message identifies the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
