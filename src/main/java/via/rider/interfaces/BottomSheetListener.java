/*
 * Optional bottom sheet hooks: the slide and state callbacks do nothing by default, so
 * implementers override only the ones they need.
 */
package via.rider.interfaces;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public interface BottomSheetListener {
    default void onSlide2(@NonNull View bottomSheet, float slideOffset) {
        // Default implementation: do nothing
    }

    default void onStateChanged2(@NonNull View bottomSheet, int newState) {
        // Default implementation: do nothing
    }

    /**
     * Defaults to BottomSheetBehavior.STATE_COLLAPSED; override it to tie the close action to a
     * different state constant.
     */
    default int getStateToPerformCloseAction() {
        return BottomSheetBehavior.STATE_COLLAPSED;
    }
}
