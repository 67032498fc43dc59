/*
 * Binds the item_hsk_package layout, a LinearLayout root with a card, a lock image, a
 * LinearLayout, a ProgressBar and three TextViews, to final fields. Both inflate overloads finish
 * in bind. bind looks up the seven children by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. Only when all seven are present does it
 * build the binding through the private constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemHskPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardMainContent;

  @NonNull
  public final AppCompatImageView imgLock;

  @NonNull
  public final LinearLayout lnLevelColor;

  @NonNull
  public final ProgressBar pgExam;

  @NonNull
  public final TextView tvDownloadState;

  @NonNull
  public final TextView tvHSKName;

  @NonNull
  public final TextView tvProgress;

  private ItemHskPackageBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardMainContent, @NonNull AppCompatImageView imgLock,
      @NonNull LinearLayout lnLevelColor, @NonNull ProgressBar pgExam,
      @NonNull TextView tvDownloadState, @NonNull TextView tvHSKName, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.cardMainContent = cardMainContent;
    this.imgLock = imgLock;
    this.lnLevelColor = lnLevelColor;
    this.pgExam = pgExam;
    this.tvDownloadState = tvDownloadState;
    this.tvHSKName = tvHSKName;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHskPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHskPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only shapes layout parameters. A true
    // attachToParent then adds the root, and in that case the parent must be non-null.
    View root = inflater.inflate(R.layout.item_hsk_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHskPackageBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup, so a failure reports that exact view.
    int id;
    missingId: {
      // This ID is spelled card_main_content while its field is cardMainContent. The other IDs in
      // this layout match their field names exactly.
      id = R.id.card_main_content;
      CardView cardMainContent = ViewBindings.findChildViewById(rootView, id);
      if (cardMainContent == null) {
        break missingId;
      }

      id = R.id.imgLock;
      AppCompatImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.lnLevelColor;
      LinearLayout lnLevelColor = ViewBindings.findChildViewById(rootView, id);
      if (lnLevelColor == null) {
        break missingId;
      }

      id = R.id.pgExam;
      // A view under this ID that is not a ProgressBar throws ClassCastException at this
      // assignment.
      ProgressBar pgExam = ViewBindings.findChildViewById(rootView, id);
      if (pgExam == null) {
        break missingId;
      }

      id = R.id.tvDownloadState;
      TextView tvDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadState == null) {
        break missingId;
      }

      id = R.id.tvHSKName;
      TextView tvHSKName = ViewBindings.findChildViewById(rootView, id);
      if (tvHSKName == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root cast throws ClassCastException
      // unless the root is a LinearLayout.
      return new ItemHskPackageBinding((LinearLayout) rootView, cardMainContent, imgLock,
          lnLevelColor, pgExam, tvDownloadState, tvHSKName, tvProgress);
    }
    // Example: for a layout lacking tvProgress, six lookups succeed and the seventh breaks with id
    // equal to R.id.tvProgress. The message then ends with a name of the form
    // package:id/tvProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
