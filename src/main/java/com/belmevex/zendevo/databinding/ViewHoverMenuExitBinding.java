/*
 * Binds the hover-menu exit layout: inflate attaches the layout's views into a required parent,
 * and bind then looks up the single exit image view under that parent, which becomes the root.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ViewHoverMenuExitBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final AppCompatImageView viewExit;

    private ViewHoverMenuExitBinding(@NonNull View rootView, @NonNull AppCompatImageView viewExit) {
        this.rootView = rootView;
        this.viewExit = viewExit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHoverMenuExitBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent) {
        // A parent is required because the layout's views are attached directly into it and the
        // parent itself is returned as the root.
        if (parent == null) {
            throw (NullPointerException) new NullPointerException("parent").fillInStackTrace();
        }
        inflater.inflate(R.layout.view_hover_menu_exit, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewHoverMenuExitBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block exits early when the view is absent, so one shared path below reports
        // the missing ID by its resource name.
        missingId: {
            id = R.id.view_exit;
            AppCompatImageView viewExit = ViewBindings.findChildViewById(rootView, id);
            if (viewExit == null) {
                break missingId;
            }

            return new ViewHoverMenuExitBinding(rootView, viewExit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
