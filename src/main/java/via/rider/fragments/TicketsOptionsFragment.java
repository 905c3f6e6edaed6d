/*
 * Shows a list of subscription purchase options in a RecyclerView and reports the tapped one to
 * the host. The host pushes data in through setOptions, which copies the options and analytics
 * fields and then calls refreshList. refreshList logs an impression and measures the widest
 * formatted price so the adapter can align prices. It then either builds the adapter or hands the
 * existing one a fresh copy of the list. Options and event info are saved to the instance state
 * bundle and read back in onViewCreated, so a recreated fragment redraws the same list.
 */
package via.rider.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ridewithvia.mts.maricopamet.R;

import via.rider.activities.ViaRiderBaseActivity;
import via.rider.adapters.SubscriptionOptionAdapter;
import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.interfaces.SubscriptionOptionListener;
import via.rider.util.TextUtils2;
import via.rider.util.TypefaceCache;

public class TicketsOptionsFragment extends Fragment {
    private RecyclerView optionsList;
    private SubscriptionOptionAdapter adapter;
    private SubscriptionOptionListener listener;
    /**
     * Analytics fields copied in setOptions; the field is null until then, which logImpression
     * treats as an empty map.
     */
    private HashMap<String, String> eventInfo;
    @NonNull
    private ArrayList<SubscriptionPurchaseOption> options = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement SubscriptionOptionListener; otherwise this cast throws
        // ClassCastException during attach.
        this.listener = (SubscriptionOptionListener) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscriptions_list, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("event_info_map", this.eventInfo);
        outState.putSerializable("options", this.options);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restoring here replaces whatever setOptions stored before the view existed, so a
        // recreated fragment shows the list it had before.
        if (savedInstanceState != null) {
            this.eventInfo = (HashMap<String, String>) savedInstanceState.getSerializable("event_info_map");
            this.options = (ArrayList<SubscriptionPurchaseOption>) savedInstanceState.getSerializable("options");
        }

        optionsList = view.findViewById(R.id.subscription_options_list);
        optionsList.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        optionsList.setLayoutManager(layoutManager);

        // Cleared so refreshList builds a new adapter for this freshly inflated RecyclerView
        // instead of reusing one attached to an earlier view.
        this.adapter = null;
        refreshList();
    }

    private void selectOption(SubscriptionPurchaseOption option, int position) {
        // The false flag is passed on every tap coming from this list.
        listener.onSubscriptionOptionSelected(option, position, false);
    }

    private void logImpression(int size) {
        // The map is copied so the size entry does not leak into the stored eventInfo used by
        // later impressions.
        final Map<String, String> eventInfoWithSize = eventInfo != null ? new HashMap<>(eventInfo) : new HashMap<>();
        eventInfoWithSize.put("num_items_in_list", String.valueOf(size));

        AnalyticsLogger.logCustomProperty("viapass_list_impression",
                MParticle.EventType.Other,
                eventInfoWithSize);
    }

    private void refreshList() {
        // setOptions may run before the fragment is attached, when getResources would throw, so
        // nothing is logged or measured then.
        if (!isAdded()) {
            return;
        }
        logImpression(options.size());
        // Find the width of the widest price label
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ride_big_price_size));
        textPaint.setTypeface(TypefaceCache.getTypeface(getContext(), getResources().getString(R.string.typeface_light)));
        int labelMaxWidth = 0;
        for (SubscriptionPurchaseOption option : options ) {
            float labelWidth = 0.0f;
            // A null option or a missing amount counts as zero width, so it never widens the price
            // column.
            if ((option != null) && (option.getAmountToPayInCents() != null) )
                labelWidth = textPaint.measureText(TextUtils2.formatCurrencyUnits(option.getAmountToPayInCents().intValue()));

            // A wider label stores its width plus density, one dp in pixels, and later labels are
            // compared against that padded value; with density 2 and widths 100.4 then 120.7, the
            // first gives (int)102.4 = 102 and the second, wider than 102, gives (int)122.7 = 122.
            if ( labelMaxWidth < labelWidth )
                labelMaxWidth = (int)(labelWidth + getResources().getDisplayMetrics().density);
        }

        if (adapter == null) {
            adapter = new SubscriptionOptionAdapter((ViaRiderBaseActivity) getActivity(), options, this::selectOption, labelMaxWidth);
            optionsList.setAdapter(adapter);
        } else {
            // The existing adapter receives a copy of the current options together with the newly
            // measured label width.
            adapter.updateOptions(new ArrayList<>(options), labelMaxWidth);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOptions(@NonNull Collection<SubscriptionPurchaseOption> options,
                           @NonNull Map<String, String> eventInfo) {
        // Both arguments are copied, so later changes to the caller's collection or map do not
        // reach this fragment.
        this.options = new ArrayList<>(options);
        this.eventInfo = new HashMap<>(eventInfo);
        refreshList();
    }
}
