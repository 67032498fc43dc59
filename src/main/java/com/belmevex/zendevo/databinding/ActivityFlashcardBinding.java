/*
 * Collects the flashcard screen's views into fields and attaches a FlashcardView that works on
 * this binding. There is no bind method: inflate builds the layout, adds it to the parent when
 * asked, and passes the root straight to the constructor. The constructor fills each field with
 * findViewById without checking for null, wraps the loading subtree in its own binding, and
 * creates flashcardView last.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.activity.notebook.FlashcardView;
import com.belmevex.zendevo.view.card_stackview.CardStackView;

import eightbitlab.com.blurview.BlurView;

/** Binding for activity_flashcard: the card stack, its toolbar, play and answer buttons, and the loading/empty placeholder. */
public final class ActivityFlashcardBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /**
   * Looked up under R.id.btn_close. Several fields here have names that differ from their ids,
   * such as btnSettings for btn_score, btnPrev for btn_rewind, btnPlay for btn_auto_play and
   * btnRemember for btn_done, so search by id when tracing a layout change.
   */
  @NonNull public final ImageView btnBack;
  @NonNull public final TextView tvToolbarTitle;
  @NonNull public final ImageView btnWriting;
  @NonNull public final ImageView btnSettings;
  @NonNull public final LinearLayout layoutContent;
  @NonNull public final CardStackView cardStackView;
  @NonNull public final ImageView btnPrev;
  @NonNull public final ImageView btnPlay;
  @NonNull public final BlurView blurView;
  @NonNull public final TextView btnDontKnow;
  @NonNull public final TextView btnNotSure;
  @NonNull public final TextView btnRemember;
  @NonNull public final LinearLayout buttonRecyclerMode;
  @NonNull public final ImageView modeIcon;
  @NonNull public final LinearLayout modeContainer;
  @NonNull public final TextView btnExport;
  @NonNull public final TextView btnPopUp;
  /**
   * Holds the view with id clOpacity.
   */
  @NonNull public final TextView fbBackgroundOpacity;
  /** The card stack as the screen's review part sees it. */
  @NonNull public final FlashcardView flashcardView;
  @NonNull public final LayoutFlashcardLoadingBinding layoutLoading;
  @NonNull public final FrameLayout adsView;

  /**
   * Each field is read from the tree once, here, so a view swapped into the layout later is not
   * reflected in these fields.
   */
  private ActivityFlashcardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    btnBack = rootView.findViewById(R.id.btn_close);
    tvToolbarTitle = rootView.findViewById(R.id.tvToolbarTitle);
    btnWriting = rootView.findViewById(R.id.btnWriting);
    btnSettings = rootView.findViewById(R.id.btn_score);
    layoutContent = rootView.findViewById(R.id.layoutContent);
    cardStackView = rootView.findViewById(R.id.cardStackView);
    btnPrev = rootView.findViewById(R.id.btn_rewind);
    btnPlay = rootView.findViewById(R.id.btn_auto_play);
    blurView = rootView.findViewById(R.id.blurView);
    btnDontKnow = rootView.findViewById(R.id.btn_forgot);
    btnNotSure = rootView.findViewById(R.id.btn_not_sure);
    btnRemember = rootView.findViewById(R.id.btn_done);
    buttonRecyclerMode = rootView.findViewById(R.id.button_recycler_mode);
    modeIcon = rootView.findViewById(R.id.modeIcon);
    modeContainer = rootView.findViewById(R.id.modeContainer);
    btnExport = rootView.findViewById(R.id.btnExport);
    btnPopUp = rootView.findViewById(R.id.btnPopUp);
    fbBackgroundOpacity = rootView.findViewById(R.id.clOpacity);
    // The loading subtree is handed to its own binding, which receives whatever findViewById
    // returns for layoutLoading.
    layoutLoading = LayoutFlashcardLoadingBinding.bind(rootView.findViewById(R.id.layoutLoading));
    adsView = rootView.findViewById(R.id.adsView);
    // Created after every other field is assigned, so the FlashcardView receives a binding whose
    // view fields are already filled.
    flashcardView = new FlashcardView(this);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlashcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlashcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens below.
    View root = inflater.inflate(R.layout.activity_flashcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Cast to LinearLayout; a layout with a different root type throws ClassCastException here.
    return new ActivityFlashcardBinding((LinearLayout) root);
  }
}
