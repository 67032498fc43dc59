/*
 * Holds the name, count and tag labels and the lock icon of premium_general_notebook. The only
 * entry point is the three-argument inflate, which parses the layout and calls the private
 * constructor. The constructor fills every field with an unchecked findViewById, so an absent id
 * leaves its field null rather than throwing. There is no bind and no one-argument inflate, so a
 * binding always owns a freshly inflated tree.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

/** Binding for premium_general_notebook: an offered notebook's card (name, card count or download tag, lock). */
public final class PremiumGeneralNotebookBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final CustomTextView tvName;
  @NonNull public final CustomTextView tvCount;
  @NonNull public final CustomTextView tvTag;
  @NonNull public final ImageView ibLock;

  private PremiumGeneralNotebookBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    tvName = rootView.findViewById(R.id.tv_name);
    tvCount = rootView.findViewById(R.id.tv_count);
    tvTag = rootView.findViewById(R.id.tv_tag);
    // The lock is an ImageView, unlike the three CustomTextView labels, so it is typed separately.
    ibLock = rootView.findViewById(R.id.ib_lock);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumGeneralNotebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.premium_general_notebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new PremiumGeneralNotebookBinding((ConstraintLayout) root);
  }
}
