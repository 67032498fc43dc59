/*
 * Wraps the lesson history screen's view tree in typed fields. The inflate overloads build the
 * tree unattached, optionally attach it, and pass the root to bind. bind looks up ten required
 * children one by one through ViewBindings.findChildViewById, keeping the current id in a local. A
 * failed lookup breaks out of the labelled block and reports that id's resource name in a
 * NullPointerException. Only when all ten are found does bind call the private constructor.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevex.zendevo.R;
import com.belmevex.zendevo.view.forum.ViewStateForum;

/**
 * Binding for activity_lesson_history: the lesson history (search, selection bar, list, delete bar)
 */
public final class ActivityLessonHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ibBack;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout selectHeader;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final ImageView ibSelectAll;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as ViewStateForum from the forum view package, so the element in this layout must be
   * that class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final ViewStateForum viewState;

  @NonNull
  public final FrameLayout bottomDeleteBar;

  @NonNull
  public final Button btnDelete;

  /**
   * Only bind calls this, after all ten lookups succeeded, so every field is non-null.
   */
  private ActivityLessonHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ibBack, @NonNull SearchView searchView, @NonNull LinearLayout selectHeader, @NonNull TextView tvCancel, @NonNull TextView tvSelectAll, @NonNull ImageView ibSelectAll, @NonNull RecyclerView recyclerView, @NonNull ViewStateForum viewState, @NonNull FrameLayout bottomDeleteBar, @NonNull Button btnDelete) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.searchView = searchView;
    this.selectHeader = selectHeader;
    this.tvCancel = tvCancel;
    this.tvSelectAll = tvSelectAll;
    this.ibSelectAll = ibSelectAll;
    this.recyclerView = recyclerView;
    this.viewState = viewState;
    this.bottomDeleteBar = bottomDeleteBar;
    this.btnDelete = btnDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always sees the layout root; addView attaches it afterwards when
    // asked.
    View root = inflater.inflate(R.layout.activity_lesson_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById looks through the root's descendants only, so an id set on the root
      // element itself would not match.
      id = R.id.ibBack;
      ImageView ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      // The header, the select-all controls, the list, the state view and the delete bar are
      // looked up in turn; the order only decides which id is reported when several are missing.
      id = R.id.selectHeader;
      LinearLayout selectHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectHeader == null) {
        break missingId;
      }
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }
      id = R.id.ibSelectAll;
      ImageView ibSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ibSelectAll == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.viewState;
      ViewStateForum viewState = ViewBindings.findChildViewById(rootView, id);
      if (viewState == null) {
        break missingId;
      }
      id = R.id.bottomDeleteBar;
      FrameLayout bottomDeleteBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomDeleteBar == null) {
        break missingId;
      }
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new ActivityLessonHistoryBinding((LinearLayout) rootView, ibBack, searchView, selectHeader, tvCancel, tvSelectAll, ibSelectAll, recyclerView, viewState, bottomDeleteBar, btnDelete);
    }
    // For example, without a delete button this puts com.belmevex.zendevo:id/btnDelete in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
