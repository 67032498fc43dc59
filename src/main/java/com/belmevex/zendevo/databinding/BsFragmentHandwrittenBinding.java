/*
 * Binds the bs_fragment_handwritten layout, rooted at a RelativeLayout, to typed fields for its
 * buttons, a HandWriteCanvasView, several containers, a RecyclerView and a text view. The two
 * inflate overloads and bind all converge on bind, which checks each child id in turn and only
 * then constructs the instance, so every public field is non-null once an object exists. The
 * bsHandwrite field is not a looked-up child but the root itself, so it refers to the same view
 * that getRoot returns.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.belmevex.zendevo.utils_helper.hand_write.online.HandWriteCanvasView;

public final class BsFragmentHandwrittenBinding implements ViewBinding {
  /**
   * This is the same object as bsHandwrite, because both come from the single view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the layout root rather than a child found by id, so it is never reported missing and
   * bind never checks it.
   */
  @NonNull
  public final RelativeLayout bsHandwrite;

  @NonNull
  public final CustomTextView btnActionSearch;

  @NonNull
  public final ImageButton btnBackspace;

  @NonNull
  public final CustomTextView btnClearPath;

  @NonNull
  public final CustomTextView btnUndoPath;

  /**
   * The layout element with this id must be a HandWriteCanvasView or a subclass, or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final HandWriteCanvasView handwriteCanvasView;

  @NonNull
  public final LinearLayout linearControl;

  @NonNull
  public final RelativeLayout relaContent;

  @NonNull
  public final RelativeLayout relaHandwriteHeader;

  @NonNull
  public final RecyclerView rvWords;

  @NonNull
  public final CustomTextView tvNoInternet;

  private BsFragmentHandwrittenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bsHandwrite, @NonNull CustomTextView btnActionSearch,
      @NonNull ImageButton btnBackspace, @NonNull CustomTextView btnClearPath,
      @NonNull CustomTextView btnUndoPath, @NonNull HandWriteCanvasView handwriteCanvasView,
      @NonNull LinearLayout linearControl, @NonNull RelativeLayout relaContent,
      @NonNull RelativeLayout relaHandwriteHeader, @NonNull RecyclerView rvWords,
      @NonNull CustomTextView tvNoInternet) {
    this.rootView = rootView;
    this.bsHandwrite = bsHandwrite;
    this.btnActionSearch = btnActionSearch;
    this.btnBackspace = btnBackspace;
    this.btnClearPath = btnClearPath;
    this.btnUndoPath = btnUndoPath;
    this.handwriteCanvasView = handwriteCanvasView;
    this.linearControl = linearControl;
    this.relaContent = relaContent;
    this.relaHandwriteHeader = relaHandwriteHeader;
    this.rvWords = rvWords;
    this.tvNoInternet = tvNoInternet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsFragmentHandwrittenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsFragmentHandwrittenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred here so that inflate returns the layout's own RelativeLayout,
    // not the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.bs_fragment_handwritten, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsFragmentHandwrittenBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id always holds the most recently attempted id. For example, if the first four buttons
    // resolve but handwrite_canvas_view does not, the break leaves id at
    // R.id.handwrite_canvas_view, and that name goes into the exception.
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing-child check runs.
      RelativeLayout bsHandwrite = (RelativeLayout) rootView;

      id = R.id.btn_action_search;
      CustomTextView btnActionSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnActionSearch == null) {
        break missingId;
      }

      id = R.id.btn_backspace;
      ImageButton btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btn_clear_path;
      CustomTextView btnClearPath = ViewBindings.findChildViewById(rootView, id);
      if (btnClearPath == null) {
        break missingId;
      }

      id = R.id.btn_undo_path;
      CustomTextView btnUndoPath = ViewBindings.findChildViewById(rootView, id);
      if (btnUndoPath == null) {
        break missingId;
      }

      id = R.id.handwrite_canvas_view;
      HandWriteCanvasView handwriteCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (handwriteCanvasView == null) {
        break missingId;
      }

      id = R.id.linear_control;
      LinearLayout linearControl = ViewBindings.findChildViewById(rootView, id);
      if (linearControl == null) {
        break missingId;
      }

      id = R.id.rela_content;
      RelativeLayout relaContent = ViewBindings.findChildViewById(rootView, id);
      if (relaContent == null) {
        break missingId;
      }

      id = R.id.rela_handwrite_header;
      RelativeLayout relaHandwriteHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHandwriteHeader == null) {
        break missingId;
      }

      id = R.id.rv_words;
      RecyclerView rvWords = ViewBindings.findChildViewById(rootView, id);
      if (rvWords == null) {
        break missingId;
      }

      id = R.id.tv_no_internet;
      CustomTextView tvNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternet == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. rootView is cast again and passed alongside
      // bsHandwrite, so the first two constructor arguments are the same view.
      return new BsFragmentHandwrittenBinding((RelativeLayout) rootView, bsHandwrite,
          btnActionSearch, btnBackspace, btnClearPath, btnUndoPath, handwriteCanvasView,
          linearControl, relaContent, relaHandwriteHeader, rvWords, tvNoInternet);
    }
    // Converts the failed id to its resource name, so the NullPointerException message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
