/*
 * Adapts one shared click handler to Android click listeners by giving each listener a view id, so
 * the handler receives every click together with the id it was registered for.
 */
package via.rider.generated.callback;

import android.view.View;

public final class BindingClickListener implements View.OnClickListener {
    final ClickHandler listener;
    final int viewId;

    //GENERATED CODE!!!
    public BindingClickListener(ClickHandler listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    //GENERATED CODE!!!
    @Override
    public void onClick(View v) {
        listener.onViewClick(viewId, v);
    }

    //GENERATED CODE!!!
    public interface ClickHandler {
        void onViewClick(int id, View v);
    }
}
