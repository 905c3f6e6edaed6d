/*
 * Hides a view. A floating action button is hidden with its own hide method, and any other view is
 * set to GONE.
 */
package via.rider.components;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

class ViewHider {

    public void hideView(View view) {
        if(view instanceof FloatingActionButton){
            ((FloatingActionButton) view).hide();
        }else {
            view.setVisibility(View.GONE);
        }
    }
}
