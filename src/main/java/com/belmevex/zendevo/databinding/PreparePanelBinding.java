/*
 * Gives typed access to seven views of prepare_panel: a result bar, title and count labels, a
 * track with a bar, and two buttons. inflate parses the layout and passes the root to bind. bind
 * checks each view in declaration order and throws a NullPointerException naming the first one
 * that is absent. The private constructor runs only when all seven are found. prepareBar is typed
 * as a plain View, so any view type with that id satisfies its lookup.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binds prepare_panel: the word-loading panel with its title, count, shimmer track and buttons.
 */
public final class PreparePanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout resultBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final FrameLayout prepareTrack;

  /**
   * Typed as View, so only View methods such as size, visibility and animation are available on it
   * without a cast.
   */
  @NonNull
  public final View prepareBar;

  @NonNull
  public final Button pickAnotherButton;

  @NonNull
  public final Button exitButton;

  private PreparePanelBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout resultBar, @NonNull TextView titleText, @NonNull TextView countText, @NonNull FrameLayout prepareTrack, @NonNull View prepareBar, @NonNull Button pickAnotherButton, @NonNull Button exitButton) {
    this.rootView = rootView;
    this.resultBar = resultBar;
    this.titleText = titleText;
    this.countText = countText;
    this.prepareTrack = prepareTrack;
    this.prepareBar = prepareBar;
    this.pickAnotherButton = pickAnotherButton;
    this.exitButton = exitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreparePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreparePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view the panel's FrameLayout root, which
    // bind casts; parent lends only layout params.
    View root = inflater.inflate(R.layout.prepare_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreparePanelBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break out of this block carries the failing id to the throw
    // below; for example, if count_text is absent, prepare_track and the rest are never looked up.
    missingId: {
      id = R.id.result_bar;
      LinearLayout resultBar = ViewBindings.findChildViewById(rootView, id);
      if (resultBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.prepare_track;
      FrameLayout prepareTrack = ViewBindings.findChildViewById(rootView, id);
      if (prepareTrack == null) {
        break missingId;
      }

      id = R.id.prepare_bar;
      // The target type is View, so no type mismatch can fail here; the Button lookups below need
      // the found views to actually be Buttons.
      View prepareBar = ViewBindings.findChildViewById(rootView, id);
      if (prepareBar == null) {
        break missingId;
      }

      id = R.id.pick_another_button;
      Button pickAnotherButton = ViewBindings.findChildViewById(rootView, id);
      if (pickAnotherButton == null) {
        break missingId;
      }

      id = R.id.exit_button;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PreparePanelBinding((FrameLayout) rootView, resultBar, titleText, countText, prepareTrack, prepareBar, pickAnotherButton, exitButton);
    }
    // The message uses the resource name of the first absent view rather than its raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
