/*
 * Binds the eight views of the activity_review_year layout, whose root is a FrameLayout, to typed
 * final fields. inflate creates the tree and hands it to bind. bind finds each id among the root's
 * descendants in field order and calls the private constructor only when every one exists;
 * otherwise it throws, naming the first absent id. Nothing here changes after construction.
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
import androidx.viewpager2.widget.ViewPager2;
import com.belmevex.zendevo.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for activity_review_year: the year in review (pages, timeline, avatar, name, speaker, close, label)
 */
public final class ActivityReviewYearBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot. bind casts the given view to FrameLayout, so the
   * layout must keep that root type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final RecyclerView recyclerViewTimeline;

  /**
   * Assigning the found view to this type casts it, so the layout must declare this class or a
   * subclass under ivAvatar; otherwise bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivHatEvent;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView btnSpeaker;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FrameLayout layoutLabel;

  /**
   * Only stores the arguments. ivHatEvent, btnSpeaker and btnClose are all ImageView, so their
   * order in the call from bind is the only thing pairing each with its id.
   */
  private ActivityReviewYearBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 viewPager, @NonNull RecyclerView recyclerViewTimeline, @NonNull CircleImageView ivAvatar, @NonNull ImageView ivHatEvent, @NonNull TextView nameText, @NonNull ImageView btnSpeaker, @NonNull ImageView btnClose, @NonNull FrameLayout layoutLabel) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.recyclerViewTimeline = recyclerViewTimeline;
    this.ivAvatar = ivAvatar;
    this.ivHatEvent = ivHatEvent;
    this.nameText = nameText;
    this.btnSpeaker = btnSpeaker;
    this.btnClose = btnClose;
    this.layoutLabel = layoutLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root rather than the parent. The
    // parent only supplies layout params, and an attachToParent of true requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_review_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewYearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With ivAvatar and nameText both absent, ivAvatar is checked first, so id still holds
    // R.id.ivAvatar at the break and only that id is reported.
    missingId: {
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.recyclerViewTimeline;
      RecyclerView recyclerViewTimeline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTimeline == null) {
        break missingId;
      }
      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.ivHatEvent;
      ImageView ivHatEvent = ViewBindings.findChildViewById(rootView, id);
      if (ivHatEvent == null) {
        break missingId;
      }
      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.btnSpeaker;
      ImageView btnSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeaker == null) {
        break missingId;
      }
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.layoutLabel;
      FrameLayout layoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabel == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The cast throws ClassCastException if rootView
      // is not a FrameLayout.
      return new ActivityReviewYearBinding((FrameLayout) rootView, viewPager, recyclerViewTimeline, ivAvatar, ivHatEvent, nameText, btnSpeaker, btnClose, layoutLabel);
    }
    // Builds the message from the resource name, in package:id/entry form, of the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
