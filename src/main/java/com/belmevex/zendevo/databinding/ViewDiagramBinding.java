/*
 * Holds the ConstraintLayout root of view_diagram and its single TextView, tvContent, which is
 * found by id when the binding is created.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmevex.zendevo.R;

/** The binding of view_diagram.xml (ViewDialogDiagram's content line). */
public final class ViewDiagramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContent;

  private ViewDiagramBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.tvContent = rootView.findViewById(R.id.tvContent);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to get layout params. The root is added by hand when
    // attachToParent is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_diagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root element of view_diagram must be a ConstraintLayout for this cast to succeed.
    return new ViewDiagramBinding((ConstraintLayout) root);
  }
}
