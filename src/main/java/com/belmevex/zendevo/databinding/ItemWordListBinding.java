/*
 * Binds an inflated item_word_list layout, a LinearLayout root, to four typed children: a
 * CustomTextView, two TextViews and an ImageView. Inflation and binding share one path, since both
 * inflate methods end in bind. bind runs the four lookups in order before building the object.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for item_word_list: a row of the word list (word, reading, meaning, speaker).
 */
public final class ItemWordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvWord;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvMean;

  @NonNull
  public final ImageView btnSpeak;

  private ItemWordListBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvWord, @NonNull TextView tvPinyin, @NonNull TextView tvMean, @NonNull ImageView btnSpeak) {
    this.rootView = rootView;
    this.tvWord = tvWord;
    this.tvPinyin = tvPinyin;
    this.tvMean = tvMean;
    this.btnSpeak = btnSpeak;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvWord;
      // The lookup result is assigned to a CustomTextView, so if the view carrying this id is some
      // other class, the implicit cast throws ClassCastException instead of reaching the
      // missing-id branch.
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }
      id = R.id.tvPinyin;
      TextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }
      id = R.id.tvMean;
      TextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }
      id = R.id.btnSpeak;
      ImageView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new ItemWordListBinding((LinearLayout) rootView, tvWord, tvPinyin, tvMean, btnSpeak);
    }
    // getResourceName turns the integer id into its resource name, ending in id/ followed by the
    // entry, so the message names the view, for example id/btnSpeak when only the speaker icon is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
