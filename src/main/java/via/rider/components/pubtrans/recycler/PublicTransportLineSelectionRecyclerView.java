/*
 * Vertical list that shows a timetable's transit lines through its own PublicTransportLineAdapter,
 * created in the constructor. Callers set the listeners first, then hand over a timetable response
 * with setItems, which passes it to the adapter.
 */
package via.rider.components.pubtrans.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import via.rider.frontend.response.PublicTransportTimetableResponse;

/**
 * Recycler view listing the public transport lines of a timetable.
 */
public class PublicTransportLineSelectionRecyclerView extends RecyclerView {

    /**
     *
     * @param context the context of the current activity
     * @param attrs attributes, passed through xml
     */
    public PublicTransportLineSelectionRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    private void initAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new PublicTransportLineAdapter());
    }

    public void setItemListeners(PublicTransportLineAdapter.ItemSelectionListener listener, PublicTransportLineAdapter.ItemClickListener itemClickListener){
        // The cast assumes the adapter installed by initAdapter; with no adapter the listeners are
        // dropped.
        PublicTransportLineAdapter adapter = (PublicTransportLineAdapter)getAdapter();
        if(adapter != null) {
            adapter.setListeners(listener, itemClickListener);
        }
    }

    public void setItems(PublicTransportTimetableResponse response) {
        // An adapter created here starts without listeners, so setItemListeners has to be called
        // again afterwards.
        if(getAdapter() == null) {
            initAdapter();
        }

        ((PublicTransportLineAdapter)getAdapter()).setTimetable(response);
    }
}
