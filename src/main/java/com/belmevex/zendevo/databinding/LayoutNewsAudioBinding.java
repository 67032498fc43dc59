/*
 * Binds the layout_news_audio layout, a FrameLayout root, to eight typed children: a LinearLayout
 * container, five ImageViews, a SeekBar and a TextView. Both inflate methods inflate the layout
 * and finish in bind. bind checks the eight ids in the order the fields are declared and returns a
 * binding only when all are present. The first absent id ends the search and is reported through a
 * NullPointerException, so later ids are not looked up.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/**
 * Binding for layout_news_audio: the news article's audio bar (repeat, skip back, play or pause, skip forward, seek bar, duration, speed), hidden until an audio is ready.
 */
public final class LayoutNewsAudioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final ImageView repeatBtn;

  @NonNull
  public final ImageView skipBackBtn;

  @NonNull
  public final ImageView playPauseBtn;

  @NonNull
  public final ImageView skipNextBtn;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final ImageView speedBtn;

  private LayoutNewsAudioBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout playerLayout, @NonNull ImageView repeatBtn, @NonNull ImageView skipBackBtn, @NonNull ImageView playPauseBtn, @NonNull ImageView skipNextBtn, @NonNull SeekBar seekBar, @NonNull TextView tvDuration, @NonNull ImageView speedBtn) {
    this.rootView = rootView;
    this.playerLayout = playerLayout;
    this.repeatBtn = repeatBtn;
    this.skipBackBtn = skipBackBtn;
    this.playPauseBtn = playPauseBtn;
    this.skipNextBtn = skipNextBtn;
    this.seekBar = seekBar;
    this.tvDuration = tvDuration;
    this.speedBtn = speedBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewsAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewsAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_news_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewsAudioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.playerLayout;
      // playerLayout is looked up first, so when the container is absent the error names it,
      // whatever the state of the other ids.
      LinearLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.repeatBtn;
      ImageView repeatBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatBtn == null) {
        break missingId;
      }

      id = R.id.skipBackBtn;
      ImageView skipBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBackBtn == null) {
        break missingId;
      }

      id = R.id.playPauseBtn;
      ImageView playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.skipNextBtn;
      ImageView skipNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipNextBtn == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The SeekBar is typed exactly; a ProgressBar that is not a SeekBar under this id would fail
      // the implicit cast with ClassCastException.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.speedBtn;
      // speedBtn is the last check, so reaching the constructor means none of the eight lookups
      // returned null.
      ImageView speedBtn = ViewBindings.findChildViewById(rootView, id);
      if (speedBtn == null) {
        break missingId;
      }

      // The FrameLayout cast applies to the root passed in; a root of any other type throws
      // ClassCastException after all lookups have run.
      return new LayoutNewsAudioBinding((FrameLayout) rootView, playerLayout, repeatBtn, skipBackBtn, playPauseBtn, skipNextBtn, seekBar, tvDuration, speedBtn);
    }
    // Example: if the first five views exist but seekBar does not, the message ends in id/seekBar,
    // and tvDuration and speedBtn are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
