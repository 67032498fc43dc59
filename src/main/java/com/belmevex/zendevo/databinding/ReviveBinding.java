/*
 * Gives typed access to the views of the revive layout, whose root must be a FrameLayout. Either
 * inflate method builds the view tree from R.layout.revive and passes it to bind, which looks up
 * six children by id in a fixed order and stops at the first one absent. bind can also be called
 * on its own for a tree inflated elsewhere. A binding is returned only when every view it names
 * was found, and its fields never change after construction.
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
 * Binds revive: the revive panel with its countdown bar and watch and skip buttons.
 */
public final class ReviveBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the given view to FrameLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout reviveBody;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView txtReviveCountdown;

  @NonNull
  public final View reviveBar;

  @NonNull
  public final Button watchButton;

  @NonNull
  public final Button skipButton;

  private ReviveBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout reviveBody, @NonNull TextView titleText, @NonNull TextView txtReviveCountdown, @NonNull View reviveBar, @NonNull Button watchButton, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.reviveBody = reviveBody;
    this.titleText = titleText;
    this.txtReviveCountdown = txtReviveCountdown;
    this.reviveBar = reviveBar;
    this.watchButton = watchButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes have no container
    // to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done
    // separately below, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.revive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If several views are missing, only the first in this order is reported; for example, with
      // title_text and skip_button both absent, the error names title_text.
      id = R.id.revive_body;
      LinearLayout reviveBody = ViewBindings.findChildViewById(rootView, id);
      if (reviveBody == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.txt_revive_countdown;
      TextView txtReviveCountdown = ViewBindings.findChildViewById(rootView, id);
      if (txtReviveCountdown == null) {
        break missingId;
      }

      id = R.id.revive_bar;
      View reviveBar = ViewBindings.findChildViewById(rootView, id);
      if (reviveBar == null) {
        break missingId;
      }

      id = R.id.watch_button;
      Button watchButton = ViewBindings.findChildViewById(rootView, id);
      if (watchButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      return new ReviveBinding((FrameLayout) rootView, reviveBody, titleText, txtReviveCountdown, reviveBar, watchButton, skipButton);
    }
    // getResourceName turns the numeric id that failed into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
