/*
 * Binds the item_load_more layout, a LinearLayout root with a single ProgressBar under the id
 * progress_bar. inflate creates the tree and passes its root to bind, which throws, naming
 * progress_bar, if that child is absent.
 */
package com.belmevex.zendevo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmevex.zendevo.R;

public final class ItemLoadMoreBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child reference; the binding does not set its visibility or progress, so callers
     * control both.
     */
    @NonNull
    public final ProgressBar progressBar;

    private ItemLoadMoreBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it after
     * inflation.
     */
    @NonNull
    public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoadMoreBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block; id then names it in the error below.
        int id;
        missingId: {
            // If this lookup fails, id already holds progress_bar, so the exception names it. The
            // LinearLayout cast at the return runs only after the lookup succeeds.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ItemLoadMoreBinding((LinearLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
