/*
 * Binds view_statistics, a LinearLayout root, to typed fields for four numbered groups plus three
 * plain Views. Each group has a ConstraintLayout, an ImageView and two TextViews. inflate creates
 * the tree and passes it to bind, or bind wraps a tree that already exists. bind finds and checks
 * each view one at a time in numbered order. It throws at the first absent one with a message
 * built from a fixed name, without a resource-name lookup. Fields with the same number belong
 * together; value2 and label2, for instance, sit alongside constraint2 and ivHeader2.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belmevex.zendevo.R;

/**
 * Binding for view_statistics (view/profile/ViewStatisticsProfile): four counters, each a header icon, a value and a label, with dividers between them.
 */
public final class ViewStatisticsBinding implements ViewBinding {
  /**
   * Set by casting the view passed to bind, so the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of four ConstraintLayouts; ivHeader1, value1 and label1 are the fields that share its
   * number.
   */
  @NonNull
  public final ConstraintLayout constraint1;

  @NonNull
  public final ImageView ivHeader1;

  /**
   * Each valueN and labelN is declared as TextView, so the view under that id must be one or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView value1;

  @NonNull
  public final TextView label1;

  @NonNull
  public final ConstraintLayout constraint2;

  @NonNull
  public final ImageView ivHeader2;

  @NonNull
  public final TextView value2;

  @NonNull
  public final TextView label2;

  @NonNull
  public final ConstraintLayout constraint3;

  @NonNull
  public final ImageView ivHeader3;

  @NonNull
  public final TextView value3;

  @NonNull
  public final TextView label3;

  @NonNull
  public final ConstraintLayout constraint4;

  @NonNull
  public final ImageView ivHeader4;

  @NonNull
  public final TextView value4;

  @NonNull
  public final TextView label4;

  /**
   * decorator1 to decorator3 are plain Views, so any view type with these ids is accepted. They
   * are looked up only after all four groups.
   */
  @NonNull
  public final View decorator1;

  @NonNull
  public final View decorator2;

  @NonNull
  public final View decorator3;

  /**
   * Argument order is group 1 to group 4, each as constraint, header, value, label, then the three
   * decorators. Callers of this private constructor must keep that order, because several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private ViewStatisticsBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout constraint1, @NonNull ImageView ivHeader1, @NonNull TextView value1, @NonNull TextView label1, @NonNull ConstraintLayout constraint2, @NonNull ImageView ivHeader2, @NonNull TextView value2, @NonNull TextView label2, @NonNull ConstraintLayout constraint3, @NonNull ImageView ivHeader3, @NonNull TextView value3, @NonNull TextView label3, @NonNull ConstraintLayout constraint4, @NonNull ImageView ivHeader4, @NonNull TextView value4, @NonNull TextView label4, @NonNull View decorator1, @NonNull View decorator2, @NonNull View decorator3) {
    this.rootView = rootView;
    this.constraint1 = constraint1;
    this.ivHeader1 = ivHeader1;
    this.value1 = value1;
    this.label1 = label1;
    this.constraint2 = constraint2;
    this.ivHeader2 = ivHeader2;
    this.value2 = value2;
    this.label2 = label2;
    this.constraint3 = constraint3;
    this.ivHeader3 = ivHeader3;
    this.value3 = value3;
    this.label3 = label3;
    this.constraint4 = constraint4;
    this.ivHeader4 = ivHeader4;
    this.value4 = value4;
    this.label4 = label4;
    this.decorator1 = decorator1;
    this.decorator2 = decorator2;
    this.decorator3 = decorator3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false.
   */
  @NonNull
  public static ViewStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the layout root rather than the parent, which bind then
    // casts. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatisticsBinding bind(@NonNull View rootView) {
    // Each view is checked right after its lookup, so the first absent one, in this listed order,
    // decides the message. If label2 and decorator1 are both missing, the exception names label2.
    ConstraintLayout constraint1 = rootView.findViewById(R.id.constraint1);
    // The name in the message is written out as text, so renaming an id in the layout also means
    // editing this string to keep the message accurate.
    if (constraint1 == null) throw new NullPointerException("Missing required view with ID: constraint1");
    ImageView ivHeader1 = rootView.findViewById(R.id.ivHeader1);
    if (ivHeader1 == null) throw new NullPointerException("Missing required view with ID: ivHeader1");
    TextView value1 = rootView.findViewById(R.id.value1);
    if (value1 == null) throw new NullPointerException("Missing required view with ID: value1");
    TextView label1 = rootView.findViewById(R.id.label1);
    if (label1 == null) throw new NullPointerException("Missing required view with ID: label1");
    // Group 2 repeats group 1's pattern: constraint, header, value, label.
    ConstraintLayout constraint2 = rootView.findViewById(R.id.constraint2);
    if (constraint2 == null) throw new NullPointerException("Missing required view with ID: constraint2");
    ImageView ivHeader2 = rootView.findViewById(R.id.ivHeader2);
    if (ivHeader2 == null) throw new NullPointerException("Missing required view with ID: ivHeader2");
    TextView value2 = rootView.findViewById(R.id.value2);
    if (value2 == null) throw new NullPointerException("Missing required view with ID: value2");
    TextView label2 = rootView.findViewById(R.id.label2);
    if (label2 == null) throw new NullPointerException("Missing required view with ID: label2");
    ConstraintLayout constraint3 = rootView.findViewById(R.id.constraint3);
    if (constraint3 == null) throw new NullPointerException("Missing required view with ID: constraint3");
    ImageView ivHeader3 = rootView.findViewById(R.id.ivHeader3);
    if (ivHeader3 == null) throw new NullPointerException("Missing required view with ID: ivHeader3");
    TextView value3 = rootView.findViewById(R.id.value3);
    if (value3 == null) throw new NullPointerException("Missing required view with ID: value3");
    TextView label3 = rootView.findViewById(R.id.label3);
    if (label3 == null) throw new NullPointerException("Missing required view with ID: label3");
    // Group 4 is the last numbered group; the decorator checks follow it.
    ConstraintLayout constraint4 = rootView.findViewById(R.id.constraint4);
    if (constraint4 == null) throw new NullPointerException("Missing required view with ID: constraint4");
    ImageView ivHeader4 = rootView.findViewById(R.id.ivHeader4);
    if (ivHeader4 == null) throw new NullPointerException("Missing required view with ID: ivHeader4");
    TextView value4 = rootView.findViewById(R.id.value4);
    if (value4 == null) throw new NullPointerException("Missing required view with ID: value4");
    TextView label4 = rootView.findViewById(R.id.label4);
    if (label4 == null) throw new NullPointerException("Missing required view with ID: label4");
    // All 16 group views are already resolved when these three plain Views are checked.
    View decorator1 = rootView.findViewById(R.id.decorator1);
    if (decorator1 == null) throw new NullPointerException("Missing required view with ID: decorator1");
    View decorator2 = rootView.findViewById(R.id.decorator2);
    if (decorator2 == null) throw new NullPointerException("Missing required view with ID: decorator2");
    View decorator3 = rootView.findViewById(R.id.decorator3);
    if (decorator3 == null) throw new NullPointerException("Missing required view with ID: decorator3");
    // The root cast comes only after all 19 child checks pass, so a wrong root type surfaces here
    // as ClassCastException.
    return new ViewStatisticsBinding((LinearLayout) rootView, constraint1, ivHeader1, value1, label1, constraint2, ivHeader2, value2, label2, constraint3, ivHeader3, value3, label3, constraint4, ivHeader4, value4, label4, decorator1, decorator2, decorator3);
  }
}
