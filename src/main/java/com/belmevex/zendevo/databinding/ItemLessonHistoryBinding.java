/*
 * Resolves the check icon, lesson title and lesson info of item_lesson_history into final fields
 * under a LinearLayout root. The inflate overloads create the layout and call bind, which looks
 * the three views up in that order and throws on the first one missing.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for item_lesson_history: a lesson of the history
 */
public final class ItemLessonHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvLessonTitle;

  @NonNull
  public final TextView tvLessonInfo;

  /**
   * Private, so a binding exists only after bind has found all three views.
   */
  private ItemLessonHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck, @NonNull TextView tvLessonTitle, @NonNull TextView tvLessonInfo) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tvLessonTitle = tvLessonTitle;
    this.tvLessonInfo = tvLessonInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLessonHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLessonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; the view is added to the parent afterwards,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.item_lesson_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLessonHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCheck;
      // Typed through the generic lookup, so a view with this id of another class fails with
      // ClassCastException.
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }
      id = R.id.tvLessonTitle;
      TextView tvLessonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonTitle == null) {
        break missingId;
      }
      id = R.id.tvLessonInfo;
      TextView tvLessonInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLessonInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new ItemLessonHistoryBinding((LinearLayout) rootView, ivCheck, tvLessonTitle, tvLessonInfo);
    }
    // Example: a layout without tvLessonInfo leaves id at R.id.tvLessonInfo, and the message ends
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
