/*
 * Gives typed access to the fragment_camera layout: four ImageButtons, a CameraView, two layout
 * containers, a FloatingActionButton, a CustomTextView and the FrameLayout root. inflate inflates
 * the layout and hands its root to bind. bind resolves the public fields in declaration order,
 * taking root by cast instead of a lookup, and either builds the instance or throws, naming the
 * first absent id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;

public final class FragmentCameraBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same FrameLayout here and in root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFlash;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final ImageButton btnZoom;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ConstraintLayout relaBottom;

  @NonNull
  public final RelativeLayout relaHeader;

  /**
   * Same object as rootView, reachable as a public field as well as through getRoot.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FloatingActionButton takePictureFab;

  @NonNull
  public final CustomTextView tvGrallery;

  /**
   * Private; reached only from bind once all nine lookups have returned views.
   */
  private FragmentCameraBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnFlash, @NonNull ImageButton btnGallery,
      @NonNull ImageButton btnZoom, @NonNull CameraView cameraView,
      @NonNull ConstraintLayout relaBottom, @NonNull RelativeLayout relaHeader,
      @NonNull FrameLayout root, @NonNull FloatingActionButton takePictureFab,
      @NonNull CustomTextView tvGrallery) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFlash = btnFlash;
    this.btnGallery = btnGallery;
    this.btnZoom = btnZoom;
    this.cameraView = cameraView;
    this.relaBottom = relaBottom;
    this.relaHeader = relaHeader;
    this.root = root;
    this.takePictureFab = takePictureFab;
    this.tvGrallery = tvGrallery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, which bind needs. Attaching is done
    // separately below and fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in order; the first null breaks out with id still holding the id that
    // failed, so later views are never searched.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_flash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_zoom;
      ImageButton btnZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.rela_bottom;
      ConstraintLayout relaBottom = ViewBindings.findChildViewById(rootView, id);
      if (relaBottom == null) {
        break missingId;
      }

      id = R.id.rela_header;
      RelativeLayout relaHeader = ViewBindings.findChildViewById(rootView, id);
      if (relaHeader == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it has no null check and does not change id;
      // a miss at take_picture_fab or tv_grallery still reports that id. A root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.take_picture_fab;
      FloatingActionButton takePictureFab = ViewBindings.findChildViewById(rootView, id);
      if (takePictureFab == null) {
        break missingId;
      }

      id = R.id.tv_grallery;
      CustomTextView tvGrallery = ViewBindings.findChildViewById(rootView, id);
      if (tvGrallery == null) {
        break missingId;
      }

      return new FragmentCameraBinding((FrameLayout) rootView, btnBack, btnFlash, btnGallery,
          btnZoom, cameraView, relaBottom, relaHeader, root, takePictureFab, tvGrallery);
    }
    // Example: with btn_zoom absent, id is R.id.btn_zoom, getResourceName gives a name ending in
    // id/btn_zoom, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
