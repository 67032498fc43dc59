/*
 * Gives typed access to three views of the view_notebook_home layout: a container, a RecyclerView
 * and a count label. inflate parses the layout and passes the root to bind, which looks the three
 * up in that order. The first absent view stops the lookups, and its id is reported in a
 * NullPointerException. The one-argument inflate delegates to the three-argument form with no
 * parent and no attaching.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

/** Binding for view_notebook_home: the home tab's notebook card (this week's words of the notebooks). */
public final class NotebookHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutWordThisWeek;

  @NonNull
  public final RecyclerView tagViewWords;

  @NonNull
  public final TextView tvWordCount;

  private NotebookHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutWordThisWeek,
      @NonNull RecyclerView tagViewWords, @NonNull TextView tvWordCount) {
    this.rootView = rootView;
    this.layoutWordThisWeek = layoutWordThisWeek;
    this.tagViewWords = tagViewWords;
    this.tvWordCount = tvWordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotebookHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotebookHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the layout's own root, which bind and its
    // cast depend on; the parent only lends layout params.
    View root = inflater.inflate(R.layout.view_notebook_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotebookHomeBinding bind(@NonNull View rootView) {
    int id;
    // If tagViewWords is absent, the break skips tvWordCount's lookup, and the message names
    // tagViewWords, because id still holds that value.
    missingId: {
      id = R.id.layoutWordThisWeek;
      LinearLayout layoutWordThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutWordThisWeek == null) {
        break missingId;
      }

      id = R.id.tagViewWords;
      RecyclerView tagViewWords = ViewBindings.findChildViewById(rootView, id);
      if (tagViewWords == null) {
        break missingId;
      }

      id = R.id.tvWordCount;
      TextView tvWordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCount == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException instead of the
      // missing-view exception.
      return new NotebookHomeBinding((LinearLayout) rootView, layoutWordThisWeek, tagViewWords, tvWordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
