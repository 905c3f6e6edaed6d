/*
 * Shows each ride option's text as one title row in a ListView. getView reuses convertView when it
 * can and keeps the title view in the row's tag, so findViewById runs only when a row is first
 * inflated.
 */
package via.rider.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.frontend.entity.ride.RideOption;

public class SuggestionListAdapter extends BaseAdapter {
    private List<RideOption> items;
    protected Context context;
    protected LayoutInflater inflater;

    @Override
    public RideOption getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the row id, so ids are not stable if the list changes.
        return position;
    }

    public SuggestionListAdapter(Context context, List<RideOption> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.suggestion_list_item, null);
            holder = new SuggestionViewHolder();
            holder.titleView = convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }
        else {
            holder = (SuggestionViewHolder) convertView.getTag();
        }
        RideOption item = getItem(position);
        holder.titleView.setText(item.getText());
        // The color state list is set again on each bind, for reused rows too.
        holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.list_item_text));

        return convertView;
    }

    static class SuggestionViewHolder {

        public TextView titleView;
    }
}
