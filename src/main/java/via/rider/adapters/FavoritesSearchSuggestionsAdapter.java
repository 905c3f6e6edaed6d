/*
 * Shows address suggestions in a RecyclerView as one flat list that mixes header rows with
 * selectable place rows, telling them apart by each entry's suggestion type. updateSuggestions
 * swaps the list, passes the adapter to SearchSuggestionsUtils.indexSuggestions and redraws. When
 * a screen reader is on, it then announces how many non-header results there are. Binding fills
 * each place row's name, address and icon and routes taps to the SuggestionSelectionListener,
 * while header rows get a title and are exposed to accessibility as headings. Place rows read
 * suggestionCounts and totalCount to add a position phrase to their spoken name.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ActivityUtil;
import via.rider.infra.utils.ListUtils;
import via.rider.managers.ConfigManager;
import via.rider.model.AddressType;
import via.rider.model.SerializableSuggestion;
import via.rider.model.SuggestionType;

public class FavoritesSearchSuggestionsAdapter extends RecyclerView.Adapter<FavoritesSearchSuggestionsAdapter.SuggestionViewHolder> {
    public static final ViaLogger LOGGER = ViaLogger.getLogger(FavoritesSearchSuggestionsAdapter.class);

    protected List<SerializableSuggestion> suggestions;
    /**
     * Maps a suggestion to the number its place row reads when bound, keyed by the suggestion
     * object itself, so lookups depend on SerializableSuggestion's equals and hashCode.
     */
    protected Map<SerializableSuggestion, Integer> suggestionCounts = new HashMap<>();

    private SuggestionSelectionListener listener;
    /**
     * Read each time a name's accessibility info is built rather than at bind time, so a later
     * change is spoken without rebinding.
     */
    protected int totalCount = 0;
    protected Context context;

    /**
     * The ordinals serve as the RecyclerView view type ids, so getItemViewType and
     * onCreateViewHolder must agree on them.
     */
    private enum VIEW_TYPES {
        HEADER,
        ITEM
    }

    public interface SuggestionSelectionListener {
        void onSuggestionSelected(SerializableSuggestion item);
    }

    /**
     * The list is kept by reference, not copied, and may be null, which the adapter treats as an
     * empty list.
     */
    public FavoritesSearchSuggestionsAdapter(Context context, List<SerializableSuggestion> suggestions, AddressType type,
                                             SuggestionSelectionListener listener) {
        this.context = context;
        this.suggestions = suggestions;
        this.listener = listener;
    }


    /**
     * Does anything only while voice-over is enabled, and only when the row count changed or the
     * caller flagged the list as different. Header rows are left out of the spoken total: for
     * [favorites header, place, place, recent header, place], newCount is 5 but 3 is announced.
     * The announcement is posted on the main thread half a second later instead of being spoken
     * right away.
     */
    private void scheduleResultsAnnouncement(@NotNull View view, int oldCount, boolean isListDifferent) {
        final int newCount = getItemCount();
        if (AccessibilityUtils.isVoiceOverEnabled()) {
            if (oldCount != newCount || isListDifferent) {
                int count = 0;
                if (newCount > 0) {
                    List<SuggestionType> exclude = Arrays.asList(
                            SuggestionType.SUGGESTION_TYPE_HEADER_SUGGESTION,
                            SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY,
                            SuggestionType.SUGGESTION_TYPE_HEADER_FAVORITE);

                    for (SerializableSuggestion s : suggestions) {
                        if (!(exclude.contains(s.getSuggestionType()))) {
                            count++;
                        }
                    }
                }

                // Copied into an effectively final local so the delayed lambda can capture it.
                int finalCount = count;
                ActivityUtil.scheduleOnMainThread(() -> announceResults(view, finalCount), 500L);
            }
        }
    }

    /**
     * Treats null, empty and whitespace-only text as blank, so a name made only of spaces is
     * hidden rather than shown.
     */
    private boolean isBlank(String value) {
        return value == null || value.length() == 0 || TextUtils.isEmpty(value.trim());
    }

    private void announceResults(View view, int count) {
        view.announceForAccessibility(context.getString(R.string.talkback_results_found, count));
    }

    /**
     * Does nothing when no listener was given; the position is used only in the debug log line.
     */
    private void onSuggestionClicked(int position, SerializableSuggestion item, View view) {
        if (listener != null) {
            LOGGER.debug("Address Suggestions: click on suggestion from the list. Position = " + position);
            listener.onSuggestionSelected(item);
        }
    }

    /**
     * Uses the POI model's icon only for POI suggestions whose icon resource is non-null; every
     * other case, including non-POI suggestions, falls back to ic_fav_empty_pickup.
     */
    private void bindSuggestionIcon(SerializableSuggestion item, ImageView icon) {
        Integer imageResource = item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_POI_ELEMENT ?
                item.getPoiModel().getIconResource() : null;

        if (imageResource != null) {
            icon.setImageResource(item.getPoiModel().getIconResource());
        } else {
            icon.setImageResource(R.drawable.ic_fav_empty_pickup);
        }
    }

    /**
     * isListDifferent is computed before the field is replaced, comparing the old and new lists
     * with ListUtils.safeEquals. A null or empty new list always counts as different, so going
     * from null to null with both counts at 0 still announces 0 results. indexSuggestions runs
     * before notifyDataSetChanged, so the rebinds it triggers read whatever that call left in the
     * adapter.
     */
    public void updateSuggestions(List<SerializableSuggestion> newSuggestions, @NotNull View view) {
        final int oldCount = getItemCount();
        final boolean isListDifferent = (newSuggestions == null ||
                newSuggestions.size() == 0 ||
                !ListUtils.safeEquals(suggestions, newSuggestions));
        suggestions = newSuggestions;
        SearchSuggestionsUtils.indexSuggestions(this);
        notifyDataSetChanged();

        scheduleResultsAnnouncement(view, oldCount, isListDifferent);

    }

    /**
     * Returns null when no list is set; otherwise List.get throws for a position outside the list.
     */
    public SerializableSuggestion getSuggestion(int position) {
        if (suggestions == null) {
            return null;
        }
        return suggestions.get(position);
    }

    @Override
    public int getItemCount() {
        if (suggestions == null) {
            return 0;
        }
        return suggestions.size();
    }

    /**
     * Ids are the positions themselves, so an id names a slot, not a particular suggestion, and
     * its meaning changes when the list is replaced.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Called only for positions below getItemCount, so the list is non-null here. The four element
     * types become ITEM rows, and every other type, including the three header types, becomes a
     * HEADER row.
     */
    @Override
    public int getItemViewType(final int position) {
        SerializableSuggestion item = getSuggestion(position);
        if (item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT ||
                item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_POI_ELEMENT ||
                item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT||
                item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT) {
            return VIEW_TYPES.ITEM.ordinal();
        }
        return VIEW_TYPES.HEADER.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, final int position) {
        final SerializableSuggestion item = getSuggestion(position);
        if (item == null) {
            return;
        }
        // The type test below repeats the one in getItemViewType, so each cast matches the holder
        // that onCreateViewHolder built for that type.
        if (holder instanceof ItemViewHolder || holder instanceof HeaderViewHolder) {
            if (item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT ||
                    item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_POI_ELEMENT ||
                    item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT ||
                    item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT) {

                Integer count = suggestionCounts.getOrDefault(item, 0);
                // A missing entry or a count of 0 leaves the holder's count as it was, which for a
                // freshly created holder is 0.
                if (count != null && count != 0) {
                    ((ItemViewHolder) holder).count = count;
                }
                if (!isBlank(item.getSerializableFavorite().getDesc())) {
                    ((ItemViewHolder) holder).address.setText(item.getSerializableFavorite().getDesc());
                    ((ItemViewHolder) holder).address.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).address.setVisibility(View.GONE);
                }
                // A non-blank name hides the address set just above, so the address shows only
                // when the name is blank and the description is not.
                if (!isBlank(item.getSerializableFavorite().getName())) {
                    ((ItemViewHolder) holder).name.setText(item.getSerializableFavorite().getName());
                    ((ItemViewHolder) holder).name.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).address.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).name.setVisibility(View.GONE);
                }
                // Favorite types 0, 1 and 2 each set a fixed drawable and 3 goes through
                // bindSuggestionIcon. Any other value picks a drawable by suggestion type, with
                // POI and favorite elements falling to the configured pin icon.
                switch (item.getSerializableFavorite().getType()) {
                    case 0:
                        ((ItemViewHolder) holder).icon.setImageResource(R.drawable.ic_plex_favorite_outline);
                        break;
                    case 1:
                        ((ItemViewHolder) holder).icon.setImageResource(R.drawable.ic_plex_poi_work_outline);
                        break;
                    case 2:
                        ((ItemViewHolder) holder).icon.setImageResource(R.drawable.ic_plex_poi_home_outline);
                        break;
                    case 3:
                        bindSuggestionIcon(item, ((ItemViewHolder) holder).icon);
                        break;
                    default: {
                        if (item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT) {
                            ((ItemViewHolder) holder).icon.setImageResource(R.drawable.ic_plex_defult_search_item_outline);
                        } else
                        if(item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT){
                            ((ItemViewHolder) holder).icon.setImageResource(R.drawable.ic_plex_recent_search_item_outline);
                        } else {
                            ((ItemViewHolder) holder).icon.setImageResource(ConfigManager.PickupDropoffConfig.getOozPinIcon());
                        }

                    }
                }
                // Runs after the switch, so a POI element with a non-null icon resource ends up
                // with that icon whatever the favorite type chose.
                if (item.getSuggestionType() == SuggestionType.SUGGESTION_TYPE_POI_ELEMENT) {
                    Integer imgResource = item.getPoiModel().getIconResource();
                    if (imgResource != null) {
                        ((ItemViewHolder) holder).icon.setImageResource(imgResource);
                    }
                }
                ((ItemViewHolder) holder).icon.setVisibility(View.VISIBLE);

                // The position is captured at bind time and passed to the click handler.
                holder.itemView.setOnClickListener(v -> onSuggestionClicked(position, item, v));
            } else {
                // A type that is not one of the three header types leaves the title as inflated.
                switch (item.getSuggestionType()) {
                    case SUGGESTION_TYPE_HEADER_HISTORY:
                        ((HeaderViewHolder) holder).title.setText(R.string.address_recent);
                        break;
                    case SUGGESTION_TYPE_HEADER_FAVORITE:
                        ((HeaderViewHolder) holder).title.setText(R.string.address_favorites);
                        break;
                    case SUGGESTION_TYPE_HEADER_SUGGESTION:
                        ((HeaderViewHolder) holder).title.setText(R.string.address_suggestions);
                        break;
                }

                // The first row gets no top margin and any later header gets the header margin m
                // on top, right and bottom: position 0 uses (0, 0, m, m) and position 4 uses (0,
                // m, m, m).
                final int defaultMargin = context.getResources().getDimensionPixelOffset(R.dimen.address_suggestions_header_margin);
                ((RecyclerView.LayoutParams) ((HeaderViewHolder) holder).title.getLayoutParams()).setMargins(
                        0, position == 0 ? 0 : defaultMargin, defaultMargin, defaultMargin);
            }
        }
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, and only the one matching viewType is wrapped
        // in a holder; any value other than the HEADER ordinal gives an item row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.suggestions_item, parent, false);

        View headerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.suggestions_header_view, parent, false);

        if (viewType == VIEW_TYPES.HEADER.ordinal()) {
            return new HeaderViewHolder(headerView);
        } else {
            return new ItemViewHolder(itemView);
        }
    }

    /**
     * Common base type, so the adapter can hold both row kinds under one generic parameter.
     */
    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public SuggestionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends SuggestionViewHolder {
        public CustomTextView title;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            // Marked not recyclable, which keeps this holder out of RecyclerView's pool of
            // reusable views.
            setIsRecyclable(false);
            title = (CustomTextView) itemView.findViewById(R.id.suggestions_header_text);

            // Clears the collection-item info and flags the title as a heading, so screen readers
            // announce it as a section heading rather than as an entry of the list.
            ViewCompat.setAccessibilityDelegate(title, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCollectionItemInfo(null);
                    info.setHeading(true);
                }
            });
        }
    }

    /**
     * Not static, so its accessibility delegate can read the adapter's context and totalCount.
     */
    public class ItemViewHolder extends SuggestionViewHolder {
        public ImageView icon;
        public CustomTextView name;
        public CustomTextView address;
        /**
         * Set from suggestionCounts in onBindViewHolder and read whenever the name's accessibility
         * info is built.
         */
        public int count = 0;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            setIsRecyclable(false);
            icon = (ImageView) itemView.findViewById(R.id.favorite_suggestion_ic);
            name = (CustomTextView) itemView.findViewById(R.id.favorite_suggestion_name);
            address = (CustomTextView) itemView.findViewById(R.id.favorite_suggestion_address);

            ViewCompat.setAccessibilityDelegate(name, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    // Appends the position phrase to the spoken name: a name of "Home" with count
                    // 2 and totalCount 5 is read as "Home", a space, then accessibility_count_from
                    // formatted with 2 and 5.
                    info.setText(info.getText() + " " + context.getString(R.string.accessibility_count_from, count, totalCount));
                }
            });
        }
    }
}
