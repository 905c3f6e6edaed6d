/*
 * Binds a LinearLayout that holds two parallel rows, an info row and a detail row, each made of an
 * icon, a row layout, a label and a value. inflate builds the layout unattached, optionally adds
 * it to the parent, and then calls bind. bind looks up all eight views in a fixed order and throws
 * a NullPointerException naming the first one not found. Only the three-argument inflate is
 * offered, so callers always state the parent and whether to attach.
 */
package com.stripe.android.stripe3ds2.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoRowBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * The info row has four members: icon, its LinearLayout, label and value. The four detail
     * fields below mirror them, each with its own id.
     */
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView infoIcon;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout infoRow;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView infoLabel;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView infoValue;

    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatImageView detailIcon;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout detailRow;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView detailLabel;

    @androidx.annotation.NonNull
    public final com.stripe.android.stripe3ds2.views.ThreeDS2TextView detailValue;

    /**
     * Only bind calls this constructor, and only after every lookup returned non-null, which backs
     * the NonNull marks on the public fields.
     */
    private InfoRowBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView infoIcon, @androidx.annotation.NonNull android.widget.LinearLayout infoRow,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView infoLabel, @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView infoValue,
            @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView detailIcon, @androidx.annotation.NonNull android.widget.LinearLayout detailRow,
            @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView detailLabel, @androidx.annotation.NonNull com.stripe.android.stripe3ds2.views.ThreeDS2TextView detailValue) {
        this.rootView = rootView;
        this.infoIcon = infoIcon;
        this.infoRow = infoRow;
        this.infoLabel = infoLabel;
        this.infoValue = infoValue;
        this.detailIcon = detailIcon;
        this.detailRow = detailRow;
        this.detailLabel = detailLabel;
        this.detailValue = detailValue;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup uses findChildViewById, which searches the root's descendants but never the root
     * itself, so none of the eight ids may sit on the root. The order is info icon, info row, info
     * label and info value, then the same four for the detail row. Example: in a layout lacking
     * only the detail label, the first six lookups succeed. id is then set to detailLabelId, that
     * lookup returns null, and the exception names that resource.
     */
    @androidx.annotation.NonNull
    public static InfoRowBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        missingId: {
            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.infoIconId;
            androidx.appcompat.widget.AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.infoRowId;
            android.widget.LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.infoLabelId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoLabel == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.infoValueId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView infoValue = ViewBindings.findChildViewById(rootView, id);
            if (infoValue == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.detailIconId;
            androidx.appcompat.widget.AppCompatImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
            if (detailIcon == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.detailRowId;
            android.widget.LinearLayout detailRow = ViewBindings.findChildViewById(rootView, id);
            if (detailRow == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.detailLabelId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
            if (detailLabel == null) {
                break missingId;
            }

            id = com.stripe.android.stripe3ds2.ThreeDS2Ids.detailValueId;
            com.stripe.android.stripe3ds2.views.ThreeDS2TextView detailValue = ViewBindings.findChildViewById(rootView, id);
            if (detailValue == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException even though
            // all eight views were found.
            return new InfoRowBinding((LinearLayout) rootView, infoIcon, infoRow, infoLabel, infoValue, detailIcon, detailRow, detailLabel, detailValue);
        }
        // id still holds the id whose lookup failed, because each step sets it before searching.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static InfoRowBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching is done separately below, so
        // the caller decides.
        android.view.View root = inflater.inflate(com.stripe.android.stripe3ds2.ThreeDS2Layouts.infoRowLayoutId, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return InfoRowBinding.bind(root);
    }
}
