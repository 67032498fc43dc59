/*
 * Wraps the layout_result_screen_trans layout in a holder of final fields. Its FrameLayout root
 * holds an AppCompatEditText, two MaxHeightNestedScrollView containers, ImageButtons, a
 * ProgressBar, border Views and several text views. Callers get a holder from an inflate overload,
 * which builds the tree and then calls bind, or from bind on a tree they already have. bind checks
 * 25 child ids one after another and stops at the first absent one, so a returned holder has every
 * field non-null. Field order, constructor order and lookup order match, and that is what keeps
 * the long positional constructor call correct.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.view.custom.MaxHeightNestedScrollView;

public final class LayoutResultScreenTransBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final View border2;

  @NonNull
  public final View borderCn;

  @NonNull
  public final View borderEn;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnCopyWord;

  /**
   * Typed as TextView, so bind's generic lookup casts the btn_speak view to TextView on
   * assignment; a different widget type under that id fails with ClassCastException rather than
   * with the missing-view exception.
   */
  @NonNull
  public final TextView btnSpeak;

  @NonNull
  public final TextView btnSpeakMean;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final LinearLayout layoutLanguage;

  /**
   * Both this and nestedMean are MaxHeightNestedScrollView, so the layout must declare that class
   * under nested_content and nested_mean or the cast on lookup fails.
   */
  @NonNull
  public final MaxHeightNestedScrollView nestedContent;

  @NonNull
  public final MaxHeightNestedScrollView nestedMean;

  @NonNull
  public final ProgressBar pbMean;

  @NonNull
  public final CustomTextView tvAnswRomaji;

  @NonNull
  public final TextView tvCnCn;

  @NonNull
  public final TextView tvCnEn;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final TextView tvDetailScreenTrans;

  @NonNull
  public final TextView tvDict;

  @NonNull
  public final AppCompatTextView tvMean;

  @NonNull
  public final CustomTextView tvSourceRomaji;

  @NonNull
  public final TextView tvTranslate;

  /**
   * Private: only bind calls this, after every argument has been checked non-null. The 25 child
   * parameters are positional in the same order as the fields, so reordering either side silently
   * swaps views of matching type.
   */
  private LayoutResultScreenTransBinding(@NonNull FrameLayout rootView, @NonNull View border,
      @NonNull View border2, @NonNull View borderCn, @NonNull View borderEn,
      @NonNull ImageButton btnClear, @NonNull ImageButton btnClose, @NonNull ImageButton btnCopy,
      @NonNull ImageButton btnCopyWord, @NonNull TextView btnSpeak, @NonNull TextView btnSpeakMean,
      @NonNull FrameLayout frameContent, @NonNull AppCompatEditText inputEditText,
      @NonNull LinearLayout layoutLanguage, @NonNull MaxHeightNestedScrollView nestedContent,
      @NonNull MaxHeightNestedScrollView nestedMean, @NonNull ProgressBar pbMean,
      @NonNull CustomTextView tvAnswRomaji, @NonNull TextView tvCnCn, @NonNull TextView tvCnEn,
      @NonNull AppCompatTextView tvContent, @NonNull TextView tvDetailScreenTrans,
      @NonNull TextView tvDict, @NonNull AppCompatTextView tvMean,
      @NonNull CustomTextView tvSourceRomaji, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.border = border;
    this.border2 = border2;
    this.borderCn = borderCn;
    this.borderEn = borderEn;
    this.btnClear = btnClear;
    this.btnClose = btnClose;
    this.btnCopy = btnCopy;
    this.btnCopyWord = btnCopyWord;
    this.btnSpeak = btnSpeak;
    this.btnSpeakMean = btnSpeakMean;
    this.frameContent = frameContent;
    this.inputEditText = inputEditText;
    this.layoutLanguage = layoutLanguage;
    this.nestedContent = nestedContent;
    this.nestedMean = nestedMean;
    this.pbMean = pbMean;
    this.tvAnswRomaji = tvAnswRomaji;
    this.tvCnCn = tvCnCn;
    this.tvCnEn = tvCnEn;
    this.tvContent = tvContent;
    this.tvDetailScreenTrans = tvDetailScreenTrans;
    this.tvDict = tvDict;
    this.tvMean = tvMean;
    this.tvSourceRomaji = tvSourceRomaji;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResultScreenTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResultScreenTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the inflated root itself rather than
    // the parent; the parent still lends layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_result_screen_trans, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly; inflate(inflater) avoids this by passing null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new tree is checked the same way as one passed in from outside, so a layout missing any
    // of the ids throws from here.
    return bind(root);
  }

  @NonNull
  public static LayoutResultScreenTransBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // Lookups run in field order. If, say, border and border2 are found but borderCn is absent,
      // id holds R.id.borderCn at the break, and only that one name reaches the message even if
      // later views are missing too.
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.border2;
      View border2 = ViewBindings.findChildViewById(rootView, id);
      if (border2 == null) {
        break missingId;
      }

      id = R.id.borderCn;
      View borderCn = ViewBindings.findChildViewById(rootView, id);
      if (borderCn == null) {
        break missingId;
      }

      id = R.id.borderEn;
      View borderEn = ViewBindings.findChildViewById(rootView, id);
      if (borderEn == null) {
        break missingId;
      }

      // Resource ids mix snake_case and camelCase (btn_clear but btnClose), so the R.id constant
      // must be spelled as in the layout, not derived from the field name.
      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_copy_word;
      ImageButton btnCopyWord = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyWord == null) {
        break missingId;
      }

      id = R.id.btn_speak;
      TextView btnSpeak = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeak == null) {
        break missingId;
      }

      id = R.id.btn_speak_mean;
      TextView btnSpeakMean = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakMean == null) {
        break missingId;
      }

      id = R.id.frame_content;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      AppCompatEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.layout_language;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.nested_content;
      MaxHeightNestedScrollView nestedContent = ViewBindings.findChildViewById(rootView, id);
      if (nestedContent == null) {
        break missingId;
      }

      id = R.id.nested_mean;
      MaxHeightNestedScrollView nestedMean = ViewBindings.findChildViewById(rootView, id);
      if (nestedMean == null) {
        break missingId;
      }

      id = R.id.pb_mean;
      ProgressBar pbMean = ViewBindings.findChildViewById(rootView, id);
      if (pbMean == null) {
        break missingId;
      }

      id = R.id.tv_answ_romaji;
      CustomTextView tvAnswRomaji = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswRomaji == null) {
        break missingId;
      }

      id = R.id.tvCnCn;
      TextView tvCnCn = ViewBindings.findChildViewById(rootView, id);
      if (tvCnCn == null) {
        break missingId;
      }

      id = R.id.tvCnEn;
      TextView tvCnEn = ViewBindings.findChildViewById(rootView, id);
      if (tvCnEn == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // tv_content and tv_mean are AppCompatTextView while the other text fields are plain
      // TextView or CustomTextView; the declared type is what callers get without casting.
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDetailScreenTrans;
      TextView tvDetailScreenTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailScreenTrans == null) {
        break missingId;
      }

      id = R.id.tvDict;
      TextView tvDict = ViewBindings.findChildViewById(rootView, id);
      if (tvDict == null) {
        break missingId;
      }

      id = R.id.tv_mean;
      AppCompatTextView tvMean = ViewBindings.findChildViewById(rootView, id);
      if (tvMean == null) {
        break missingId;
      }

      id = R.id.tv_source_romaji;
      CustomTextView tvSourceRomaji = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceRomaji == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the root cast throws ClassCastException if the
      // tree's root is not a FrameLayout.
      return new LayoutResultScreenTransBinding((FrameLayout) rootView, border, border2, borderCn,
          borderEn, btnClear, btnClose, btnCopy, btnCopyWord, btnSpeak, btnSpeakMean, frameContent,
          inputEditText, layoutLanguage, nestedContent, nestedMean, pbMean, tvAnswRomaji, tvCnCn,
          tvCnEn, tvContent, tvDetailScreenTrans, tvDict, tvMean, tvSourceRomaji, tvTranslate);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the exception names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so bind's @NonNull result holds
    // for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
