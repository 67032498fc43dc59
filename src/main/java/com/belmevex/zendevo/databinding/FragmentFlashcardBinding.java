/*
 * Binds the fragment_flashcard layout: a flip view plus two included card faces, each wrapped in
 * its own binding rather than exposed as a plain view. inflate creates the tree and delegates to
 * bind, which resolves the children in order and throws, naming the first id it cannot find.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;

public final class FragmentFlashcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EasyFlipView flipView;

  @NonNull
  public final LayoutFlashcardBackBinding layoutBack;

  @NonNull
  public final LayoutFlashcardFrontBinding layoutFront;

  private FragmentFlashcardBinding(@NonNull LinearLayout rootView, @NonNull EasyFlipView flipView,
      @NonNull LayoutFlashcardBackBinding layoutBack,
      @NonNull LayoutFlashcardFrontBinding layoutFront) {
    this.rootView = rootView;
    this.flipView = flipView;
    this.layoutBack = layoutBack;
    this.layoutFront = layoutFront;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlashcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_flashcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlashcardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flipView;
      EasyFlipView flipView = ViewBindings.findChildViewById(rootView, R.id.flipView);
      if (flipView == null) {
        break missingId;
      }

      id = R.id.layout_back;
      // The include is first found as a plain View so that its null check can record layout_back.
      // Only after that is it handed to the nested bind, and the object that bind returns is what
      // the constructor stores.
      View layoutBack = ViewBindings.findChildViewById(rootView, R.id.layout_back);
      if (layoutBack == null) {
        break missingId;
      }
      LayoutFlashcardBackBinding binding_layoutBack = LayoutFlashcardBackBinding.bind(layoutBack);

      id = R.id.layout_front;
      View layoutFront = ViewBindings.findChildViewById(rootView, R.id.layout_front);
      if (layoutFront == null) {
        break missingId;
      }
      // The back face is already bound by this point, so a missing layout_front is reported only
      // after the back side's bind has run.
      LayoutFlashcardFrontBinding binding_layoutFront = LayoutFlashcardFrontBinding.bind(layoutFront);

      // The cast requires the layout root to be a LinearLayout; a different root type raises
      // ClassCastException, not the missing-id error.
      return new FragmentFlashcardBinding((LinearLayout) rootView, flipView, binding_layoutBack,
          binding_layoutFront);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
