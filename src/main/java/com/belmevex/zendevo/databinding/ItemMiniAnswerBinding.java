/*
 * Binds the item_mini_answer layout, whose CardView root doubles as cardContent, and looks up its
 * single MiniAnswerView child. inflate creates the view detached, optionally adds it to the
 * parent, then passes it to bind, which throws with the resource name if the child is absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.custom.hsk_view.MiniAnswerView;

public final class ItemMiniAnswerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final MiniAnswerView miniAnswer;

  private ItemMiniAnswerBinding(@NonNull CardView rootView, @NonNull CardView cardContent,
      @NonNull MiniAnswerView miniAnswer) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.miniAnswer = miniAnswer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMiniAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; it must be non-null when
   * attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static ItemMiniAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mini_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMiniAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the cardContent view; this cast runs before any lookup, so a
      // non-CardView root fails with ClassCastException rather than the missing-id error.
      CardView cardContent = (CardView) rootView;

      id = R.id.miniAnswer;
      MiniAnswerView miniAnswer = ViewBindings.findChildViewById(rootView, id);
      if (miniAnswer == null) {
        break missingId;
      }

      return new ItemMiniAnswerBinding((CardView) rootView, cardContent, miniAnswer);
    }
    // Reached only by break, when id is R.id.miniAnswer; the message carries that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
