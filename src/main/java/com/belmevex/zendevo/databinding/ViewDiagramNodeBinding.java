/*
 * Keeps the ConstraintLayout root of view_diagram_node and the circleText TextView inside it,
 * resolved once at construction so later code reads the field instead of searching again.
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

/** The binding of view_diagram_node.xml (ViewDialogDiagramNode's label). */
public final class ViewDiagramNodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView circleText;

  private ViewDiagramNodeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.circleText = rootView.findViewById(R.id.circleText);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiagramNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater only uses parent for layout params. The explicit addView
    // below does the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_diagram_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws ClassCastException unless the layout's root element is a ConstraintLayout.
    return new ViewDiagramNodeBinding((ConstraintLayout) root);
  }
}
