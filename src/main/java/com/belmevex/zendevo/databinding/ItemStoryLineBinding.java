/*
 * Binds the three text views of item_story_line, for the line, its pinyin and its meaning, into
 * final fields under a LinearLayout root. The inflate overloads create the layout and hand it to
 * bind, which looks the views up in order and throws on the first missing one.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;

/**
 * Binding for item_story_line: a line of Chinese with its pinyin and meaning
 */
public final class ItemStoryLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLineText;

  @NonNull
  public final TextView tvLinePinyin;

  @NonNull
  public final TextView tvLineMean;

  /**
   * Only bind calls this, after confirming that all three views are present.
   */
  private ItemStoryLineBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLineText, @NonNull TextView tvLinePinyin, @NonNull TextView tvLineMean) {
    this.rootView = rootView;
    this.tvLineText = tvLineText;
    this.tvLinePinyin = tvLinePinyin;
    this.tvLineMean = tvLineMean;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters; it must be non-null if attachToParent is true,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.item_story_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvLineText;
      // The generic lookup returns a TextView directly; a view with this id of another class fails
      // with ClassCastException.
      TextView tvLineText = ViewBindings.findChildViewById(rootView, id);
      if (tvLineText == null) {
        break missingId;
      }
      id = R.id.tvLinePinyin;
      TextView tvLinePinyin = ViewBindings.findChildViewById(rootView, id);
      if (tvLinePinyin == null) {
        break missingId;
      }
      id = R.id.tvLineMean;
      TextView tvLineMean = ViewBindings.findChildViewById(rootView, id);
      if (tvLineMean == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout, or the cast throws.
      return new ItemStoryLineBinding((LinearLayout) rootView, tvLineText, tvLinePinyin, tvLineMean);
    }
    // Example: with tvLinePinyin missing, the check on tvLineText has passed, id holds
    // R.id.tvLinePinyin, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
