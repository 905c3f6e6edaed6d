/*
 * Supplies rows of transit stop entries for the line list from a timetable response. setTimetable
 * rebuilds the row list, keeping only entries with a non-empty footer and stamping each one with
 * the response's timezone and departure message, then asks for a full redraw. Listeners from
 * setListeners are handed to each view holder when it is created, so they need to be set before
 * rows first appear.
 */
package via.rider.components.pubtrans.recycler;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.ride.TransitStopInfo;
import via.rider.frontend.response.PublicTransportTimetableResponse;

/**
 * Adapter for {@link PublicTransportLineSelectionRecyclerView}
 */
public class PublicTransportLineAdapter extends RecyclerView.Adapter<PublicTransportItemViewHolder> {

    /**
     * Marker type with no methods; instances are only passed through to view holders.
     */
    public interface ItemSelectionListener{

    }

    public interface ItemClickListener {
        void onItemClick(TransitStopInfo item);
    }

    /**
     * Stays null until the first setTimetable, which getItemCount treats as zero rows.
     */
    private ArrayList<TransitStopInfo> items;

    private ItemSelectionListener selectionListener;
    private ItemClickListener clickListener;
    private String timezone;

    @Override
    public void onBindViewHolder(@NonNull PublicTransportItemViewHolder holder, int position) {
        holder.bind(items.get(position), timezone, position);
    }

    @NonNull
    @Override
    public PublicTransportItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.view_public_transport_list_item, parent, false);

        return new PublicTransportItemViewHolder(itemView, selectionListener, clickListener);
    }

    public void setListeners(ItemSelectionListener selectionListener, ItemClickListener itemClickListener) {
        this.selectionListener = selectionListener;
        this.clickListener = itemClickListener;
    }

    public void setTimetable(PublicTransportTimetableResponse response) {
        // Shared by all rows: kept here for binding and also copied onto each kept item.
        this.timezone = response.getTimezone();

        items = new ArrayList<>();
        ArrayList<TransitStopInfo> responseItems = response.getItems();
        // A null or empty item list leaves the adapter with zero rows rather than the previous
        // ones.
        if(responseItems != null && responseItems.size() > 0) {
            for (TransitStopInfo item : responseItems) {
                // Entries with a null or empty footer are dropped, so three entries with one empty
                // footer yield two rows; the kept items are modified in place.
                if(!TextUtils.isEmpty(item.getFooter())) {
                    item.setTimeZone(this.timezone);
                    item.setDepartureMessage(response.getDepartureMessage());
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
