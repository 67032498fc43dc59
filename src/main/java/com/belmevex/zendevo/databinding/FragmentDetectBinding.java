/*
 * Holds typed references to the nineteen views of the fragment_detect layout under a
 * CoordinatorLayout root, among them a CropImageView, a MarkWordImageView, a SwitchCompat and
 * several buttons and text views. The two inflate overloads inflate the layout and hand the tree
 * to bind. bind can also be called directly on a tree inflated elsewhere. bind resolves every ID
 * in a fixed order and builds the binding only when all are present, so every public field is
 * non-null once an instance exists.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.camera.view.MarkWordImageView;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class FragmentDetectBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, whose return type is narrowed to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatImageButton btnDetailMean;

  @NonNull
  public final AppCompatButton btnRotate;

  @NonNull
  public final AppCompatButton btnScan;

  @NonNull
  public final AppCompatButton btnSelectAll;

  @NonNull
  public final AppCompatImageView btnSpeakWord;

  @NonNull
  public final CropImageView cropView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final LinearLayout layoutCrop;

  /**
   * linearBottom is declared as RelativeLayout, so the layout must use that class under
   * linear_bottom; any other type fails the cast in bind.
   */
  @NonNull
  public final RelativeLayout linearBottom;

  @NonNull
  public final LinearLayout lnEdit;

  /**
   * MarkWordImageView is a project class, so a view under mark_view that is not one fails the cast
   * in bind.
   */
  @NonNull
  public final MarkWordImageView markView;

  @NonNull
  public final ConstraintLayout relaHeader;

  @NonNull
  public final SwitchCompat switchCrop;

  @NonNull
  public final CustomTextView textMean;

  @NonNull
  public final CustomTextView textWord;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvEdit;

  /**
   * viewScan is typed as plain View, so any view class under view_scan is accepted and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View viewScan;

  /**
   * Private so that only bind creates instances, after it has verified that each of the nineteen
   * views exists; the constructor just stores them.
   */
  private FragmentDetectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageButton btnDetailMean,
      @NonNull AppCompatButton btnRotate, @NonNull AppCompatButton btnScan,
      @NonNull AppCompatButton btnSelectAll, @NonNull AppCompatImageView btnSpeakWord,
      @NonNull CropImageView cropView, @NonNull AppCompatImageView imgClose,
      @NonNull LinearLayout layoutCrop, @NonNull RelativeLayout linearBottom,
      @NonNull LinearLayout lnEdit, @NonNull MarkWordImageView markView,
      @NonNull ConstraintLayout relaHeader, @NonNull SwitchCompat switchCrop,
      @NonNull CustomTextView textMean, @NonNull CustomTextView textWord, @NonNull TextView tvCopy,
      @NonNull TextView tvEdit, @NonNull View viewScan) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDetailMean = btnDetailMean;
    this.btnRotate = btnRotate;
    this.btnScan = btnScan;
    this.btnSelectAll = btnSelectAll;
    this.btnSpeakWord = btnSpeakWord;
    this.cropView = cropView;
    this.imgClose = imgClose;
    this.layoutCrop = layoutCrop;
    this.linearBottom = linearBottom;
    this.lnEdit = lnEdit;
    this.markView = markView;
    this.relaHeader = relaHeader;
    this.switchCrop = switchCrop;
    this.textMean = textMean;
    this.textWord = textWord;
    this.tvCopy = tvCopy;
    this.tvEdit = tvEdit;
    this.viewScan = viewScan;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, so the root's layout_* attributes are
   * not resolved and the caller must place getRoot() into a hierarchy.
   */
  @NonNull
  public static FragmentDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root;
    // attachToRoot stays false and attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.fragment_detect, parent, false);
    if (attachToParent) {
      // This runs before bind, so a layout missing a required ID still ends up added to parent
      // before the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree with a CoordinatorLayout root that contains all nineteen IDs; it performs
   * lookups only and inflates nothing.
   */
  @NonNull
  public static FragmentDetectBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Any failed lookup breaks out of this block to the error code below, with id holding the ID
    // that was not found; falling through to the return means all were found.
    missingId: {
      // Setting id before each search is what lets the error message name exactly the view that
      // was absent.
      id = R.id.btn_back;
      // The generic lookup result is cast to AppCompatImageView at assignment, so a wrong view
      // class under btn_back throws ClassCastException rather than being reported as missing.
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_detail_mean;
      AppCompatImageButton btnDetailMean = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailMean == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      AppCompatButton btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btn_scan;
      AppCompatButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btn_select_all;
      AppCompatButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btn_speak_word;
      AppCompatImageView btnSpeakWord = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakWord == null) {
        break missingId;
      }

      // A view under crop_view that is not a CropImageView fails the cast on this assignment.
      id = R.id.crop_view;
      CropImageView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.layout_crop;
      LinearLayout layoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrop == null) {
        break missingId;
      }

      id = R.id.linear_bottom;
      RelativeLayout linearBottom = ViewBindings.findChildViewById(rootView, id);
      if (linearBottom == null) {
        break missingId;
      }

      id = R.id.lnEdit;
      LinearLayout lnEdit = ViewBindings.findChildViewById(rootView, id);
      if (lnEdit == null) {
        break missingId;
      }

      id = R.id.mark_view;
      MarkWordImageView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.rela_header;
      ConstraintLayout relaHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHeader == null) {
        break missingId;
      }

      id = R.id.switch_crop;
      SwitchCompat switchCrop = ViewBindings.findChildViewById(rootView, id);
      if (switchCrop == null) {
        break missingId;
      }

      id = R.id.text_mean;
      CustomTextView textMean = ViewBindings.findChildViewById(rootView, id);
      if (textMean == null) {
        break missingId;
      }

      id = R.id.text_word;
      CustomTextView textWord = ViewBindings.findChildViewById(rootView, id);
      if (textWord == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.view_scan;
      View viewScan = ViewBindings.findChildViewById(rootView, id);
      if (viewScan == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; on a different root type this throws
      // ClassCastException after every lookup has succeeded.
      return new FragmentDetectBinding((CoordinatorLayout) rootView, btnBack, btnDetailMean,
          btnRotate, btnScan, btnSelectAll, btnSpeakWord, cropView, imgClose, layoutCrop,
          linearBottom, lnEdit, markView, relaHeader, switchCrop, textMean, textWord, tvCopy, tvEdit,
          viewScan);
    }
    // getResourceName yields the package:type/entry form, for example one ending in id/text_mean.
    // When both text_mean and tvEdit are absent, text_mean is reported, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    // The error surfaces as a NullPointerException, so code catching that type also catches a
    // layout that lacks one of the required IDs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
