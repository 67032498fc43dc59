/*
 * Binds the audio player layout: it inflates layout_audio, looks up its time labels, play and skip
 * buttons, progress bar and seek bar by ID, and keeps them as final fields. Both inflate overloads
 * end in bind, which also binds a view inflated elsewhere. The lookups run in a fixed order inside
 * a labeled block, and the first view not found stops binding with a NullPointerException naming
 * that ID, so a returned binding holds no null field.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class LayoutAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root LinearLayout itself, because bind takes it from the root by cast, not from
   * a child lookup.
   */
  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final TextView currentTimeTv;

  @NonNull
  public final ImageButton playPauseBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ImageButton skipBackBtn;

  @NonNull
  public final ImageButton skipNextBtn;

  @NonNull
  public final TextView totalTimeTv;

  private LayoutAudioBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomLl,
      @NonNull TextView currentTimeTv, @NonNull ImageButton playPauseBtn,
      @NonNull ProgressBar progressBar, @NonNull AppCompatSeekBar seekBar,
      @NonNull ImageButton skipBackBtn, @NonNull ImageButton skipNextBtn,
      @NonNull TextView totalTimeTv) {
    this.rootView = rootView;
    this.bottomLl = bottomLl;
    this.currentTimeTv = currentTimeTv;
    this.playPauseBtn = playPauseBtn;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.skipBackBtn = skipBackBtn;
    this.skipNextBtn = skipNextBtn;
    this.totalTimeTv = totalTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated LinearLayout rather than the parent, so
    // bind works on this layout's root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_audio, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException instead of the missing-view message.
    LinearLayout bottomLl = (LinearLayout) rootView;

    // id is set before each lookup, so when a check breaks out of the block it still holds the ID
    // that was not found, and the later lookups are skipped.
    int id;
    missingId: {
      id = R.id.current_time_tv;
      TextView currentTimeTv = ViewBindings.findChildViewById(rootView, R.id.current_time_tv);
      if (currentTimeTv == null) {
        break missingId;
      }

      id = R.id.play_pause_btn;
      ImageButton playPauseBtn = ViewBindings.findChildViewById(rootView, R.id.play_pause_btn);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, R.id.seek_bar);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.skip_back_btn;
      ImageButton skipBackBtn = ViewBindings.findChildViewById(rootView, R.id.skip_back_btn);
      if (skipBackBtn == null) {
        break missingId;
      }

      id = R.id.skip_next_btn;
      ImageButton skipNextBtn = ViewBindings.findChildViewById(rootView, R.id.skip_next_btn);
      if (skipNextBtn == null) {
        break missingId;
      }

      id = R.id.total_time_tv;
      TextView totalTimeTv = ViewBindings.findChildViewById(rootView, R.id.total_time_tv);
      if (totalTimeTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the root goes in twice, as rootView and
      // as bottomLl.
      return new LayoutAudioBinding((LinearLayout) rootView, bottomLl, currentTimeTv, playPauseBtn,
          progressBar, seekBar, skipBackBtn, skipNextBtn, totalTimeTv);
    }
    // Turns the numeric ID into its full resource name for the message, e.g.
    // "com.belmevex.zendevo:id/seek_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
