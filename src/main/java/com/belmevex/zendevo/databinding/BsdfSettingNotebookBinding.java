/*
 * Binds the bsdf_setting_notebook layout, whose ConstraintLayout root holds fifteen required
 * descendants. These are an image view, a RelativeLayout, a Spinner, three SwitchCompats, six
 * TextViews and three CustomTextViews. inflate builds the tree and calls bind, which resolves the
 * IDs one by one in a fixed order. The binding is constructed only after every lookup has
 * succeeded. The first absent ID stops the search and is reported by resource name in a
 * NullPointerException. The fields are final, so each binding refers to one view tree for its
 * whole lifetime.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class BsdfSettingNotebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSettingFontFamily;

  @NonNull
  public final RelativeLayout layoutSelectFontFamily;

  @NonNull
  public final Spinner spnSortNotebook;

  @NonNull
  public final SwitchCompat swSettingMean;

  @NonNull
  public final SwitchCompat swSettingPinyin;

  @NonNull
  public final SwitchCompat swSettingWord;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvSettingFontFamily;

  /**
   * tvSettingMean, tvSettingPinyin and tvSettingWord are typed CustomTextView, while their Icon
   * counterparts are plain TextView. The layout must declare matching classes for these IDs.
   */
  @NonNull
  public final CustomTextView tvSettingMean;

  @NonNull
  public final TextView tvSettingMeanIcon;

  @NonNull
  public final CustomTextView tvSettingPinyin;

  @NonNull
  public final TextView tvSettingPinyinIcon;

  @NonNull
  public final CustomTextView tvSettingWord;

  @NonNull
  public final TextView tvSettingWordIcon;

  /**
   * Takes the views in the same order bind finds them. The constructor does no checks of its own,
   * which is why it is private and called only from bind after all lookups succeed.
   */
  private BsdfSettingNotebookBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSettingFontFamily,
      @NonNull RelativeLayout layoutSelectFontFamily, @NonNull Spinner spnSortNotebook,
      @NonNull SwitchCompat swSettingMean, @NonNull SwitchCompat swSettingPinyin,
      @NonNull SwitchCompat swSettingWord, @NonNull TextView textView, @NonNull TextView tvDone,
      @NonNull TextView tvSettingFontFamily, @NonNull CustomTextView tvSettingMean,
      @NonNull TextView tvSettingMeanIcon, @NonNull CustomTextView tvSettingPinyin,
      @NonNull TextView tvSettingPinyinIcon, @NonNull CustomTextView tvSettingWord,
      @NonNull TextView tvSettingWordIcon) {
    this.rootView = rootView;
    this.ivSettingFontFamily = ivSettingFontFamily;
    this.layoutSelectFontFamily = layoutSelectFontFamily;
    this.spnSortNotebook = spnSortNotebook;
    this.swSettingMean = swSettingMean;
    this.swSettingPinyin = swSettingPinyin;
    this.swSettingWord = swSettingWord;
    this.textView = textView;
    this.tvDone = tvDone;
    this.tvSettingFontFamily = tvSettingFontFamily;
    this.tvSettingMean = tvSettingMean;
    this.tvSettingMeanIcon = tvSettingMeanIcon;
    this.tvSettingPinyin = tvSettingPinyin;
    this.tvSettingPinyinIcon = tvSettingPinyinIcon;
    this.tvSettingWord = tvSettingWord;
    this.tvSettingWordIcon = tvSettingWordIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsdfSettingNotebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsdfSettingNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent only supplies layout params. The
    // addView below performs the attachment and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bsdf_setting_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsdfSettingNotebookBinding bind(@NonNull View rootView) {
    // Set before each lookup, so once the labelled block is left early it holds the ID that was
    // not found.
    int id;
    missingId: {
      id = R.id.iv_setting_font_family;
      // findChildViewById returns null when no descendant has the ID. Its result is an unchecked
      // generic, so a layout declaring another view class under this ID fails with
      // ClassCastException rather than the missing-view error.
      AppCompatImageView ivSettingFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingFontFamily == null) {
        break missingId;
      }

      id = R.id.layout_select_font_family;
      RelativeLayout layoutSelectFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectFontFamily == null) {
        break missingId;
      }

      id = R.id.spn_sort_notebook;
      Spinner spnSortNotebook = ViewBindings.findChildViewById(rootView, id);
      if (spnSortNotebook == null) {
        break missingId;
      }

      id = R.id.sw_setting_mean;
      SwitchCompat swSettingMean = ViewBindings.findChildViewById(rootView, id);
      if (swSettingMean == null) {
        break missingId;
      }

      id = R.id.sw_setting_pinyin;
      SwitchCompat swSettingPinyin = ViewBindings.findChildViewById(rootView, id);
      if (swSettingPinyin == null) {
        break missingId;
      }

      id = R.id.sw_setting_word;
      SwitchCompat swSettingWord = ViewBindings.findChildViewById(rootView, id);
      if (swSettingWord == null) {
        break missingId;
      }

      // textView has a generic ID but is still required. Removing this view from the layout makes
      // bind throw, just as for any other field.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvDone;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_setting_font_family;
      TextView tvSettingFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingFontFamily == null) {
        break missingId;
      }

      id = R.id.tv_setting_mean;
      CustomTextView tvSettingMean = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMean == null) {
        break missingId;
      }

      id = R.id.tv_setting_mean_icon;
      TextView tvSettingMeanIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingMeanIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_pinyin;
      CustomTextView tvSettingPinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPinyin == null) {
        break missingId;
      }

      id = R.id.tv_setting_pinyin_icon;
      TextView tvSettingPinyinIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingPinyinIcon == null) {
        break missingId;
      }

      id = R.id.tv_setting_word;
      CustomTextView tvSettingWord = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingWord == null) {
        break missingId;
      }

      id = R.id.tv_setting_word_icon;
      TextView tvSettingWordIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingWordIcon == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; with another root class this line throws
      // ClassCastException.
      return new BsdfSettingNotebookBinding((ConstraintLayout) rootView, ivSettingFontFamily,
          layoutSelectFontFamily, spnSortNotebook, swSettingMean, swSettingPinyin, swSettingWord,
          textView, tvDone, tvSettingFontFamily, tvSettingMean, tvSettingMeanIcon, tvSettingPinyin,
          tvSettingPinyinIcon, tvSettingWord, tvSettingWordIcon);
    }
    // Example: if the lookups succeed up to tv_setting_pinyin but tv_setting_pinyin_icon is
    // absent, id stays at R.id.tv_setting_pinyin_icon. The message names that resource, and the
    // last two IDs are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
