/*
 * Holds typed references to the history screen's views, looked up once when the binding is built.
 * The inflate overloads create the tree unattached, optionally add it to the parent, and hand the
 * root to bind. bind looks up seven required children in a fixed order and calls the private
 * constructor only when every lookup succeeded. On the first failure it leaves the labelled block
 * and turns the id held at that moment into a resource name for the NullPointerException.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.ViewPlaceHolder;
import eightbitlab.com.blurview.BlurView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * A FrameLayout root carrying back, flashcard and delete controls, the list with its placeholder,
 * an ads banner and a blur view.
 */
public final class ActivityHomeHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnFlashcard;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPlaceHolder viewPlaceholder;

  @NonNull
  public final LayoutAdsBannerBinding adsLayout;

  @NonNull
  public final BlurView blurView;

  /**
   * Called only from bind after every lookup has returned non-null, so no field is ever null.
   */
  private ActivityHomeHistoryBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnFlashcard, @NonNull TextView btnDelete, @NonNull RecyclerView recyclerView, @NonNull ViewPlaceHolder viewPlaceholder, @NonNull LayoutAdsBannerBinding adsLayout, @NonNull BlurView blurView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFlashcard = btnFlashcard;
    this.btnDelete = btnDelete;
    this.recyclerView = recyclerView;
    this.viewPlaceholder = viewPlaceholder;
    this.adsLayout = adsLayout;
    this.blurView = blurView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params;
    // the addView below does the actual attaching.
    View root = inflater.inflate(R.layout.activity_home_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeHistoryBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFlashcard;
      TextView btnFlashcard = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashcard == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.viewPlaceholder;
      ViewPlaceHolder viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      id = R.id.adsLayout;
      View adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }
      // The banner include is wrapped as soon as its root is found, before the later lookups run.
      LayoutAdsBannerBinding binding_adsLayout = LayoutAdsBannerBinding.bind(adsLayout);

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      return new ActivityHomeHistoryBinding((FrameLayout) rootView, btnBack, btnFlashcard, btnDelete, recyclerView, viewPlaceholder, binding_adsLayout, blurView);
    }
    // Reached only through a break; getResourceName yields the full name, for example
    // com.belmevex.zendevo:id/btnDelete when the delete button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
