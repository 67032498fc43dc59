/*
 * Gives typed access to the sixteen required views of the activity_word_list layout. inflate
 * creates the layout and passes its root to bind. bind checks each id in a fixed order inside a
 * labelled block. Two of the lookups are included layouts, and bind wraps them in their own nested
 * bindings as soon as each is found. Several fields keep names that differ from their ids, so the
 * lookup lines are the only record of which view backs which field. Any absent view makes bind
 * throw a NullPointerException naming the first id that was missing.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import eightbitlab.com.blurview.BlurView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for activity_word_list (WordListActivity): the title bar with close and flash cards, the list,
 * its loading view, the paging and auto-play bar under a blur, the ads and the tooltip overlay.
 */
public final class ActivityWordListBinding implements ViewBinding {
  /**
   * Exposed by getRoot. bind casts its argument to FrameLayout, so the layout's root must be a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlurView blurView;

  /**
   * Filled from the view with id bt_close, not from an id of the same name; renaming either side
   * means editing the lookup in bind.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnFlashcard;

  @NonNull
  public final RecyclerView rvWordList;

  /**
   * Nested binding over the included loading layout, created in bind from the view found under
   * layoutLoading.
   */
  @NonNull
  public final LayoutWordListLoadingBinding layoutLoading;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView btnPrev;

  /**
   * A LinearLayout found under bt_page_num. It is separate from tvPageIndex and tvPageCount, which
   * are looked up on their own.
   */
  @NonNull
  public final LinearLayout viewPageIndex;

  @NonNull
  public final TextView tvPageIndex;

  @NonNull
  public final TextView tvPageCount;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView tvPlay;

  /**
   * Nested binding for the included banner, built from the view with id layoutAds.
   */
  @NonNull
  public final LayoutAdsBannerBinding layoutAds;

  @NonNull
  public final FrameLayout viewToolTipsContainer;

  private ActivityWordListBinding(@NonNull FrameLayout rootView, @NonNull BlurView blurView, @NonNull ImageView btnBack, @NonNull TextView tvTitle, @NonNull ImageView btnFlashcard, @NonNull RecyclerView rvWordList, @NonNull LayoutWordListLoadingBinding layoutLoading, @NonNull ConstraintLayout bottomContainer, @NonNull ImageView btnPrev, @NonNull LinearLayout viewPageIndex, @NonNull TextView tvPageIndex, @NonNull TextView tvPageCount, @NonNull ImageView btnNext, @NonNull ImageView btnPlay, @NonNull TextView tvPlay, @NonNull LayoutAdsBannerBinding layoutAds, @NonNull FrameLayout viewToolTipsContainer) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.btnFlashcard = btnFlashcard;
    this.rvWordList = rvWordList;
    this.layoutLoading = layoutLoading;
    this.bottomContainer = bottomContainer;
    this.btnPrev = btnPrev;
    this.viewPageIndex = viewPageIndex;
    this.tvPageIndex = tvPageIndex;
    this.tvPageCount = tvPageCount;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.tvPlay = tvPlay;
    this.layoutAds = layoutAds;
    this.viewToolTipsContainer = viewToolTipsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated root directly. The view is added to
    // parent by hand only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_word_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves the failing id for the message. For
    // example, if both tvPageIndex and bt_next_page are absent, only tvPageIndex is named.
    missingId: {
      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }
      // The field name and the resource id differ here, as they do for btnFlashcard, btnPrev,
      // viewPageIndex, btnNext, btnPlay and tvPlay.
      id = R.id.bt_close;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.bt_flashcard;
      ImageView btnFlashcard = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashcard == null) {
        break missingId;
      }
      id = R.id.rvWordList;
      RecyclerView rvWordList = ViewBindings.findChildViewById(rootView, id);
      if (rvWordList == null) {
        break missingId;
      }
      id = R.id.layoutLoading;
      // Fetched as a plain View because it is passed to the nested binding's bind, not stored
      // directly.
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }
      // The nested binding is created right after its own null check, before any later lookups, so
      // everything after this step runs only once the wrapper has been built.
      LayoutWordListLoadingBinding binding_layoutLoading = LayoutWordListLoadingBinding.bind(layoutLoading);
      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }
      id = R.id.bt_prev_page;
      ImageView btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }
      id = R.id.bt_page_num;
      LinearLayout viewPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (viewPageIndex == null) {
        break missingId;
      }
      id = R.id.tvPageIndex;
      TextView tvPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvPageIndex == null) {
        break missingId;
      }
      id = R.id.tvPageCount;
      TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPageCount == null) {
        break missingId;
      }
      id = R.id.bt_next_page;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      // Two lookups bind the play controls: btnPlay takes the ImageView at bt_play_screen, and
      // tvPlay takes the TextView at bt_auto_play.
      id = R.id.bt_play_screen;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }
      id = R.id.bt_auto_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }
      id = R.id.layoutAds;
      // Also fetched as a plain View so it can be wrapped by LayoutAdsBannerBinding.bind on the
      // next line.
      View layoutAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutAds == null) {
        break missingId;
      }
      LayoutAdsBannerBinding binding_layoutAds = LayoutAdsBannerBinding.bind(layoutAds);
      id = R.id.viewToolTipsContainer;
      FrameLayout viewToolTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewToolTipsContainer == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The nested bindings are passed in place
      // of the raw included views, matching the constructor's parameter order.
      return new ActivityWordListBinding((FrameLayout) rootView, blurView, btnBack, tvTitle, btnFlashcard, rvWordList, binding_layoutLoading, bottomContainer, btnPrev, viewPageIndex, tvPageIndex, tvPageCount, btnNext, btnPlay, tvPlay, binding_layoutAds, viewToolTipsContainer);
    }
    // Reached only after a break. getResourceName gives the id's full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
