/*
 * Shows a view. A floating action button is shown with its own show method, and any other view is
 * set to VISIBLE.
 */
package via.rider.components;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

class ViewShower {

    public void showView(View view) {
        if(view instanceof FloatingActionButton){
            ((FloatingActionButton) view).show();
        }else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
