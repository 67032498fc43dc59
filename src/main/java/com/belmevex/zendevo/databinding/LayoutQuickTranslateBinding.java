/*
 * Gives typed, non-null references to the views of the quick translate layout, whose root is a
 * CoordinatorLayout. Building one runs inflate, then bind, then the private constructor: bind
 * checks each required descendant in a fixed order and gives up at the first one that is absent.
 * The constructor only copies the found views into final fields. The root is both the value
 * getRoot returns and the public coordinator field. If a view is missing, binding fails with a
 * NullPointerException that names its resource ID.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * All fields are final and set only from bind through the private constructor, so a caller never
 * sees a partly bound instance.
 */
public final class LayoutQuickTranslateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout adsView;

  @NonNull
  public final CustomTextView btnTranslate;

  @NonNull
  public final CardView cardBottom;

  @NonNull
  public final CardView cardInputText;

  @NonNull
  public final CardView cardLanguage;

  /**
   * Holds the layout root itself, not a child found by ID. It is the same reference getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText edtInputText;

  @NonNull
  public final FloatingActionButton fabSwap;

  @NonNull
  public final View fakeView;

  @NonNull
  public final LinearLayout ivConversation;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final LinearLayout ivPen;

  @NonNull
  public final LinearLayout ivSpeakSrc;

  @NonNull
  public final LinearLayout layoutInputAction;

  @NonNull
  public final LinearLayout layoutLanguage;

  @NonNull
  public final RelativeLayout layoutSrcAction;

  @NonNull
  public final RelativeLayout relaHeader;

  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView tvDesText;

  @NonNull
  public final CustomTextView tvDidYouMean;

  @NonNull
  public final CustomTextView tvOrgText;

  @NonNull
  public final CustomTextView tvSourceRomaji;

  @NonNull
  public final CustomTextView tvSpeakSrc;

  /**
   * Parameter order must match the call in bind. Many parameters share a type, such as the five
   * CustomTextViews, so a wrong order would still compile and would bind the wrong views.
   */
  private LayoutQuickTranslateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout adsView, @NonNull CustomTextView btnTranslate,
      @NonNull CardView cardBottom, @NonNull CardView cardInputText, @NonNull CardView cardLanguage,
      @NonNull CoordinatorLayout coordinator, @NonNull EditText edtInputText,
      @NonNull FloatingActionButton fabSwap, @NonNull View fakeView,
      @NonNull LinearLayout ivConversation, @NonNull AppCompatImageView ivDelete,
      @NonNull LinearLayout ivPen, @NonNull LinearLayout ivSpeakSrc,
      @NonNull LinearLayout layoutInputAction, @NonNull LinearLayout layoutLanguage,
      @NonNull RelativeLayout layoutSrcAction, @NonNull RelativeLayout relaHeader,
      @NonNull RecyclerView rvBottom, @NonNull ScrollView scrollView,
      @NonNull CustomTextView tvDesText, @NonNull CustomTextView tvDidYouMean,
      @NonNull CustomTextView tvOrgText, @NonNull CustomTextView tvSourceRomaji,
      @NonNull CustomTextView tvSpeakSrc) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.btnTranslate = btnTranslate;
    this.cardBottom = cardBottom;
    this.cardInputText = cardInputText;
    this.cardLanguage = cardLanguage;
    this.coordinator = coordinator;
    this.edtInputText = edtInputText;
    this.fabSwap = fabSwap;
    this.fakeView = fakeView;
    this.ivConversation = ivConversation;
    this.ivDelete = ivDelete;
    this.ivPen = ivPen;
    this.ivSpeakSrc = ivSpeakSrc;
    this.layoutInputAction = layoutInputAction;
    this.layoutLanguage = layoutLanguage;
    this.layoutSrcAction = layoutSrcAction;
    this.relaHeader = relaHeader;
    this.rvBottom = rvBottom;
    this.scrollView = scrollView;
    this.tvDesText = tvDesText;
    this.tvDidYouMean = tvDidYouMean;
    this.tvOrgText = tvOrgText;
    this.tvSourceRomaji = tvSourceRomaji;
    this.tvSpeakSrc = tvSpeakSrc;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout at the top of the inflated tree, the view a caller adds to its
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static LayoutQuickTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from one and the caller must attach the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuickTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params from the root's attributes.
    // Passing false keeps the return value as the layout's own root, which bind casts to
    // CoordinatorLayout.
    View root = inflater.inflate(R.layout.layout_quick_translate, parent, false);
    // Precondition: attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return LayoutQuickTranslateBinding.bind(root);
  }

  @NonNull
  public static LayoutQuickTranslateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Any break out of this block leaves id holding the last ID that was tried, and the code after
    // the block reports that ID. Completing every lookup returns from inside the block instead.
    missingId: {
      id = R.id.adsView;
      // The lookup searches views under rootView. Its generic result means a view with this ID but
      // a different class fails with ClassCastException on the assignment, not with the
      // missing-view message.
      LinearLayout adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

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

      // Casting the root records no id. If the root is not a CoordinatorLayout, this throws
      // ClassCastException rather than the named missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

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

      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.tv_speak_src;
      CustomTextView tvSpeakSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakSrc == null) {
        break missingId;
      }

      // coordinator fills two slots: the private root and the public coordinator field.
      return new LayoutQuickTranslateBinding(coordinator, adsView, btnTranslate,
          cardBottom, cardInputText, cardLanguage, coordinator, edtInputText,
          fabSwap, fakeView, ivConversation, ivDelete, ivPen, ivSpeakSrc, layoutInputAction,
          layoutLanguage, layoutSrcAction, relaHeader, rvBottom, scrollView, tvDesText,
          tvDidYouMean, tvOrgText, tvSourceRomaji, tvSpeakSrc);
    }
    // Runs only after a break. For example, if tv_did_you_mean is absent, tv_org_text and the
    // later views are never searched, and the message gives tv_did_you_mean as its package:id/name
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
