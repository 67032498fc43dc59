/*
 * Binds the number layout, which holds a label, a plain speed text view and two further custom
 * text views. inflate attaches the layout's views into a required parent, then bind looks up the
 * four child views under that parent in a fixed order and fails on the first one that is absent.
 * The parent serves as the root, so getRoot returns the container passed to inflate rather than a
 * newly created view.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;
import com.belmevex.zendevo.core.base.custom.CustomTextView;

public final class ViewNumberBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final com.belmevex.zendevo.core.base.custom.CustomTextView tvLabel;
    @NonNull
    public final TextView tvSpeed;
    @NonNull
    public final com.belmevex.zendevo.core.base.custom.CustomTextView tvSpeedDown;
    @NonNull
    public final com.belmevex.zendevo.core.base.custom.CustomTextView tvSpeedUp;

    private ViewNumberBinding(@NonNull View rootView, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvLabel,
                              @NonNull TextView tvSpeed, @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvSpeedDown,
                              @NonNull com.belmevex.zendevo.core.base.custom.CustomTextView tvSpeedUp) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.tvSpeed = tvSpeed;
        this.tvSpeedDown = tvSpeedDown;
        this.tvSpeedUp = tvSpeedUp;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        if (parent == null) {
            throw (NullPointerException) new NullPointerException("parent").fillInStackTrace();
        }
        // Attaching to parent is what lets bind search the parent for the children; the inflated
        // views get no separate root of their own.
        inflater.inflate(R.layout.view_number, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewNumberBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup so that, on a break, it still holds the ID of the view
        // that was not found; a layout missing tvSpeed reports tvSpeed even if later views are
        // also missing.
        missingId: {
            id = R.id.tvLabel;
            CustomTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tvSpeed;
            TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed == null) {
                break missingId;
            }

            id = R.id.tvSpeedDown;
            CustomTextView tvSpeedDown = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedDown == null) {
                break missingId;
            }

            id = R.id.tvSpeedUp;
            CustomTextView tvSpeedUp = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedUp == null) {
                break missingId;
            }

            return new ViewNumberBinding(rootView, tvLabel, tvSpeed, tvSpeedDown, tvSpeedUp);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
