/*
 * Binds the item_kind_tag layout: a LinearLayout root holding an image view with id ivTag and a
 * text view with id tvTag. inflate creates the tree and delegates to bind, which requires both
 * children and throws, naming the first absent id.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemKindTagBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same LinearLayout object as rootView, so containerView and getRoot return one
     * view.
     */
    @NonNull
    public final LinearLayout containerView;
    @NonNull
    public final AppCompatImageView ivTag;
    @NonNull
    public final TextView tvTag;

    private ItemKindTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerView,
            @NonNull AppCompatImageView ivTag, @NonNull TextView tvTag) {
        this.rootView = rootView;
        this.containerView = containerView;
        this.ivTag = ivTag;
        this.tvTag = tvTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemKindTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it; bind
     * always receives the layout's own root.
     */
    @NonNull
    public static ItemKindTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_kind_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKindTagBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block; id then names it in the error below.
        int id;
        missingId: {
            // The container is the root itself, so it is cast rather than looked up:
            // findChildViewById searches only below rootView and would never find it. A root that
            // is not a LinearLayout throws ClassCastException here, before any id is checked.
            LinearLayout containerView = (LinearLayout) rootView;

            id = R.id.ivTag;
            AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTag == null) {
                break missingId;
            }

            id = R.id.tvTag;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            return new ItemKindTagBinding((LinearLayout) rootView, containerView, ivTag, tvTag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
