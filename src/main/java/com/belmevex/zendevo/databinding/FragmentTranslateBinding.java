/*
 * Gathers the views of a LinearLayout-rooted translation screen into one object: the text input
 * and its action buttons, a language selector with a swap button, result cards, three
 * RecyclerViews, a download panel and several labels. Two included sub-layouts are not kept as
 * plain views but wrapped in their own binding classes, ItemTranslateBinding and
 * ItemGrammarErrorShowUpBinding. Both inflate overloads create the tree and delegate to bind. bind
 * checks thirty-three ids in order and constructs the object only if all of them are present.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentTranslateBinding implements ViewBinding {
  /**
   * getRoot returns this typed as LinearLayout, and bind casts the passed view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnTranslate;

  @NonNull
  public final CardView cardBottom;

  @NonNull
  public final CardView cardEnd;

  @NonNull
  public final CardView cardInputText;

  @NonNull
  public final CardView cardLanguage;

  @NonNull
  public final ConstraintLayout constraintDownloadTranslate;

  @NonNull
  public final EditText edtInputText;

  @NonNull
  public final FloatingActionButton fabSwap;

  /**
   * Typed as plain View, so bind accepts any view class at this id.
   */
  @NonNull
  public final View fakeView;

  @NonNull
  public final AppCompatImageView imgDownloadTranslate;

  @NonNull
  public final AppCompatImageView imgThumbDownload;

  /**
   * Holds a nested binding for the included layout, so its children are reached through
   * itemTranslate's own fields rather than through this class.
   */
  @NonNull
  public final ItemTranslateBinding itemTranslate;

  @NonNull
  public final LinearLayout ivCamera;

  @NonNull
  public final LinearLayout ivConversation;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final LinearLayout ivPen;

  @NonNull
  public final LinearLayout ivSpeakSrc;

  @NonNull
  public final LinearLayout ivSpeech;

  /**
   * Follows the same pattern as itemTranslate: a nested binding for the sub-layout found at
   * layout_check_grammar.
   */
  @NonNull
  public final ItemGrammarErrorShowUpBinding layoutCheckGrammar;

  @NonNull
  public final LinearLayout layoutInputAction;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final RelativeLayout layoutSrcAction;

  @NonNull
  public final RelativeLayout relaHeader;

  @NonNull
  public final RecyclerView rvAnalytics;

  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final RecyclerView rvGrammarError;

  @NonNull
  public final CustomTextView tvDesText;

  @NonNull
  public final CustomTextView tvDidYouMean;

  @NonNull
  public final TextView tvDownloadTitle;

  @NonNull
  public final TextView tvLanguageDownload;

  @NonNull
  public final CustomTextView tvOrgText;

  @NonNull
  public final CustomTextView tvSourceRomaji;

  @NonNull
  public final CustomTextView tvSpeakSrc;

  /**
   * Parameter order matches both the field order and the argument list in bind. Many parameters
   * share a type, such as the seven LinearLayouts after the root, so swapping two of them in
   * either place still compiles and binds the wrong view.
   */
  private FragmentTranslateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnTranslate, @NonNull CardView cardBottom, @NonNull CardView cardEnd,
      @NonNull CardView cardInputText, @NonNull CardView cardLanguage,
      @NonNull ConstraintLayout constraintDownloadTranslate, @NonNull EditText edtInputText,
      @NonNull FloatingActionButton fabSwap, @NonNull View fakeView,
      @NonNull AppCompatImageView imgDownloadTranslate,
      @NonNull AppCompatImageView imgThumbDownload, @NonNull ItemTranslateBinding itemTranslate,
      @NonNull LinearLayout ivCamera, @NonNull LinearLayout ivConversation,
      @NonNull AppCompatImageView ivDelete, @NonNull LinearLayout ivPen,
      @NonNull LinearLayout ivSpeakSrc, @NonNull LinearLayout ivSpeech,
      @NonNull ItemGrammarErrorShowUpBinding layoutCheckGrammar,
      @NonNull LinearLayout layoutInputAction, @NonNull LinearLayout layoutLanguage,
      @NonNull RelativeLayout layoutSrcAction, @NonNull RelativeLayout relaHeader,
      @NonNull RecyclerView rvAnalytics, @NonNull RecyclerView rvBottom,
      @NonNull RecyclerView rvGrammarError, @NonNull CustomTextView tvDesText,
      @NonNull CustomTextView tvDidYouMean, @NonNull TextView tvDownloadTitle,
      @NonNull TextView tvLanguageDownload, @NonNull CustomTextView tvOrgText,
      @NonNull CustomTextView tvSourceRomaji, @NonNull CustomTextView tvSpeakSrc) {
    this.rootView = rootView;
    this.btnTranslate = btnTranslate;
    this.cardBottom = cardBottom;
    this.cardEnd = cardEnd;
    this.cardInputText = cardInputText;
    this.cardLanguage = cardLanguage;
    this.constraintDownloadTranslate = constraintDownloadTranslate;
    this.edtInputText = edtInputText;
    this.fabSwap = fabSwap;
    this.fakeView = fakeView;
    this.imgDownloadTranslate = imgDownloadTranslate;
    this.imgThumbDownload = imgThumbDownload;
    this.itemTranslate = itemTranslate;
    this.ivCamera = ivCamera;
    this.ivConversation = ivConversation;
    this.ivDelete = ivDelete;
    this.ivPen = ivPen;
    this.ivSpeakSrc = ivSpeakSrc;
    this.ivSpeech = ivSpeech;
    this.layoutCheckGrammar = layoutCheckGrammar;
    this.layoutInputAction = layoutInputAction;
    this.layoutLanguage = layoutLanguage;
    this.layoutSrcAction = layoutSrcAction;
    this.relaHeader = relaHeader;
    this.rvAnalytics = rvAnalytics;
    this.rvBottom = rvBottom;
    this.rvGrammarError = rvGrammarError;
    this.tvDesText = tvDesText;
    this.tvDidYouMean = tvDidYouMean;
    this.tvDownloadTitle = tvDownloadTitle;
    this.tvLanguageDownload = tvLanguageDownload;
    this.tvOrgText = tvOrgText;
    this.tvSourceRomaji = tvSourceRomaji;
    this.tvSpeakSrc = tvSpeakSrc;
  }

  /**
   * Returns the same view bind received, typed as LinearLayout instead of ViewBinding's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No-parent overload: the root stays detached and has no parent-derived layout params until the
   * caller adds it.
   */
  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind needs, while a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_translate, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves children in declaration order from an already inflated root; no binding exists until
   * the final constructor call.
   */
  @NonNull
  public static FragmentTranslateBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and can name the
    // missing view in the error.
    int id;
    // Every lookup below follows the same steps: record the id, search, and break out on null.
    missingId: {
      id = R.id.btn_translate;
      CustomTextView btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.card_bottom;
      CardView cardBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardBottom == null) {
        break missingId;
      }

      id = R.id.card_end;
      CardView cardEnd = ViewBindings.findChildViewById(rootView, id);
      if (cardEnd == null) {
        break missingId;
      }

      id = R.id.card_input_text;
      CardView cardInputText = ViewBindings.findChildViewById(rootView, id);
      if (cardInputText == null) {
        break missingId;
      }

      id = R.id.card_language;
      CardView cardLanguage = ViewBindings.findChildViewById(rootView, id);
      if (cardLanguage == null) {
        break missingId;
      }

      id = R.id.constraintDownloadTranslate;
      ConstraintLayout constraintDownloadTranslate = ViewBindings.findChildViewById(rootView, id);
      if (constraintDownloadTranslate == null) {
        break missingId;
      }

      id = R.id.edt_input_text;
      EditText edtInputText = ViewBindings.findChildViewById(rootView, id);
      if (edtInputText == null) {
        break missingId;
      }

      id = R.id.fab_swap;
      FloatingActionButton fabSwap = ViewBindings.findChildViewById(rootView, id);
      if (fabSwap == null) {
        break missingId;
      }

      id = R.id.fakeView;
      View fakeView = ViewBindings.findChildViewById(rootView, id);
      if (fakeView == null) {
        break missingId;
      }

      id = R.id.imgDownloadTranslate;
      AppCompatImageView imgDownloadTranslate = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloadTranslate == null) {
        break missingId;
      }

      id = R.id.img_thumb_download;
      AppCompatImageView imgThumbDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbDownload == null) {
        break missingId;
      }

      // The include's root is first looked up as a plain View, so a missing include is reported
      // under item_translate.
      id = R.id.item_translate;
      View itemTranslate = ViewBindings.findChildViewById(rootView, id);
      if (itemTranslate == null) {
        break missingId;
      }
      // Views inside the include are resolved by ItemTranslateBinding.bind, not by this method,
      // and this method's id is left unchanged by that call.
      ItemTranslateBinding binditemTranslate = ItemTranslateBinding.bind(itemTranslate);

      id = R.id.iv_camera;
      LinearLayout ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_conversation;
      LinearLayout ivConversation = ViewBindings.findChildViewById(rootView, id);
      if (ivConversation == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_pen;
      LinearLayout ivPen = ViewBindings.findChildViewById(rootView, id);
      if (ivPen == null) {
        break missingId;
      }

      id = R.id.iv_speak_src;
      LinearLayout ivSpeakSrc = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakSrc == null) {
        break missingId;
      }

      id = R.id.iv_speech;
      LinearLayout ivSpeech = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeech == null) {
        break missingId;
      }

      // The second include is handled like item_translate: found as a View, checked for null, then
      // wrapped.
      id = R.id.layout_check_grammar;
      View layoutCheckGrammar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckGrammar == null) {
        break missingId;
      }
      // The wrapped binding, not the raw View, is what the constructor receives as
      // layoutCheckGrammar.
      ItemGrammarErrorShowUpBinding binglayoutCheckGrammar = ItemGrammarErrorShowUpBinding.bind(layoutCheckGrammar);

      id = R.id.layout_input_action;
      LinearLayout layoutInputAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputAction == null) {
        break missingId;
      }

      id = R.id.layout_language;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_src_action;
      RelativeLayout layoutSrcAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutSrcAction == null) {
        break missingId;
      }

      id = R.id.rela_header;
      RelativeLayout relaHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHeader == null) {
        break missingId;
      }

      id = R.id.rvAnalytics;
      RecyclerView rvAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (rvAnalytics == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.rv_grammar_error;
      RecyclerView rvGrammarError = ViewBindings.findChildViewById(rootView, id);
      if (rvGrammarError == null) {
        break missingId;
      }

      id = R.id.tv_des_text;
      CustomTextView tvDesText = ViewBindings.findChildViewById(rootView, id);
      if (tvDesText == null) {
        break missingId;
      }

      id = R.id.tv_did_you_mean;
      CustomTextView tvDidYouMean = ViewBindings.findChildViewById(rootView, id);
      if (tvDidYouMean == null) {
        break missingId;
      }

      id = R.id.tvDownloadTitle;
      TextView tvDownloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTitle == null) {
        break missingId;
      }

      id = R.id.tvLanguageDownload;
      TextView tvLanguageDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageDownload == null) {
        break missingId;
      }

      id = R.id.tv_org_text;
      CustomTextView tvOrgText = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgText == null) {
        break missingId;
      }

      id = R.id.tv_source_romaji;
      CustomTextView tvSourceRomaji = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceRomaji == null) {
        break missingId;
      }

      // Last id checked; only when this lookup also succeeds does control reach the constructor
      // call.
      id = R.id.tv_speak_src;
      CustomTextView tvSpeakSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakSrc == null) {
        break missingId;
      }

      // The nested bindings binditemTranslate and binglayoutCheckGrammar go where the constructor
      // expects ItemTranslateBinding and ItemGrammarErrorShowUpBinding. The LinearLayout cast
      // throws ClassCastException if the root is of another type.
      return new FragmentTranslateBinding((LinearLayout) rootView, btnTranslate, cardBottom,
          cardEnd, cardInputText, cardLanguage, constraintDownloadTranslate, edtInputText, fabSwap,
          fakeView, imgDownloadTranslate, imgThumbDownload, binditemTranslate, ivCamera,
          ivConversation, ivDelete, ivPen, ivSpeakSrc, ivSpeech, binglayoutCheckGrammar,
          layoutInputAction, layoutLanguage, layoutSrcAction, relaHeader, rvAnalytics, rvBottom,
          rvGrammarError, tvDesText, tvDidYouMean, tvDownloadTitle, tvLanguageDownload, tvOrgText,
          tvSourceRomaji, tvSpeakSrc);
    }
    // Maps the failed id back to a resource name; for instance, with both fab_swap and
    // tv_speak_src absent, the search stops at fab_swap, the eighth lookup, and only that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so a caller that wants to catch this case
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
