/*
 * Holds the four CustomTextView children of the item_kanji layout, tvCnvi, tvData, tvPinyin and
 * tvWord, under a CardView root. bind fills them from the snake_case ids tv_cnvi, tv_data,
 * tv_pinyin and tv_word, and throws a NullPointerException naming the first id it cannot find. The
 * inflate overloads only create the layout and forward its root to bind.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ItemKanjiBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomTextView tvCnvi;

  @NonNull
  public final CustomTextView tvData;

  @NonNull
  public final CustomTextView tvPinyin;

  @NonNull
  public final CustomTextView tvWord;

  /**
   * Reached only from bind, after each of the four lookups has returned a view.
   */
  private ItemKanjiBinding(@NonNull CardView rootView, @NonNull CustomTextView tvCnvi,
      @NonNull CustomTextView tvData, @NonNull CustomTextView tvPinyin,
      @NonNull CustomTextView tvWord) {
    this.rootView = rootView;
    this.tvCnvi = tvCnvi;
    this.tvData = tvData;
    this.tvPinyin = tvPinyin;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKanjiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKanjiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent may be null only when it is
    // false.
    View root = inflater.inflate(R.layout.item_kanji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKanjiBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id still in "id".
    int id;
    // Lookups run tv_cnvi, tv_data, tv_pinyin, tv_word; if tv_data and tv_word are both absent, id
    // holds tv_data at the break and only that one is reported.
    missingId: {
      id = R.id.tv_cnvi;
      CustomTextView tvCnvi = ViewBindings.findChildViewById(rootView, id);
      if (tvCnvi == null) {
        break missingId;
      }

      id = R.id.tv_data;
      CustomTextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_pinyin;
      CustomTextView tvPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvPinyin == null) {
        break missingId;
      }

      id = R.id.tv_word;
      CustomTextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new ItemKanjiBinding((CardView) rootView, tvCnvi, tvData, tvPinyin, tvWord);
    }
    // Reached only through a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
