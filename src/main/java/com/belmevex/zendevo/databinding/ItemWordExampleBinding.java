package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/**
 * Binds item_word_example. Its root doubles as constraintItem, so rootView and constraintItem are
 * the same RelativeLayout instance.
 */
public final class ItemWordExampleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout constraintItem;

  @NonNull
  public final AppCompatImageView ivSpeak;

  @NonNull
  public final CustomTextView tvExMean;

  @NonNull
  public final CustomTextView tvExPhonetic;

  @NonNull
  public final CustomTextView tvExample;

  private ItemWordExampleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout constraintItem, @NonNull AppCompatImageView ivSpeak,
      @NonNull CustomTextView tvExMean, @NonNull CustomTextView tvExPhonetic,
      @NonNull CustomTextView tvExample) {
    this.rootView = rootView;
    this.constraintItem = constraintItem;
    this.ivSpeak = ivSpeak;
    this.tvExMean = tvExMean;
    this.tvExPhonetic = tvExPhonetic;
    this.tvExample = tvExample;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWordExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_word_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWordExampleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly instead of looked up, because findChildViewById searches only
      // below the view it is given. This cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout constraintItem = (RelativeLayout) rootView;

      id = R.id.iv_speak;
      AppCompatImageView ivSpeak = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeak == null) {
        break missingId;
      }

      id = R.id.tv_ex_mean;
      CustomTextView tvExMean = ViewBindings.findChildViewById(rootView, id);
      if (tvExMean == null) {
        break missingId;
      }

      id = R.id.tv_ex_phonetic;
      CustomTextView tvExPhonetic = ViewBindings.findChildViewById(rootView, id);
      if (tvExPhonetic == null) {
        break missingId;
      }

      id = R.id.tv_example;
      CustomTextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      // The same object goes in twice, as root and as constraintItem.
      return new ItemWordExampleBinding((RelativeLayout) rootView, constraintItem, ivSpeak, tvExMean,
          tvExPhonetic, tvExample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
