/*
 * Shows the repeat choices for a scheduled ride as cards, with at most one chosen type
 * highlighted. The highlight comes from selectedType, compared on each bind with each option's
 * type. A tap on a different option stores its type and rebinds every card before the listener is
 * told. Subtitles may contain {dayOfTheWeek}, which is replaced with the day name of the given
 * date. The first card has no top margin and every later card gets the same top margin.
 */
package via.rider.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.recurring.RecurringOption;
import via.rider.frontend.entity.ride.recurring.RecurringType;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.DateUtils2;

public class RepeatOptionAdapter extends RecyclerView.Adapter<RepeatOptionAdapter.RepeatOptionViewHolder> {

    private static final ViaLogger logger = ViaLogger.getLogger(RepeatOptionAdapter.class);

    private RepeatOptionClickListener listener;
    /**
     * Replaced on every bind, so no two rows ever share one params object.
     */
    private FrameLayout.LayoutParams itemLayoutParams;

    private List<RecurringOption> options;
    /**
     * Null means no option is highlighted.
     */
    private RecurringType selectedType;
    /**
     * Null leaves the {dayOfTheWeek} placeholder in subtitles as it is.
     */
    private Date date;

    public interface RepeatOptionClickListener {

        void onOptionSelected(RecurringOption option);
    }

    public RepeatOptionAdapter(List<RecurringOption> options, RepeatOptionClickListener listener, RecurringType selectedType, Date date) {

        setOptions(options, listener);
        this.selectedType = selectedType;
        this.date = date;
    }

    private RecurringOption getOption(int position) {
        return options == null ? null : options.get(position);
    }

    private void setOptions(List<RecurringOption> options, RepeatOptionClickListener listener) {

        this.options = options;
        this.listener = listener;

        // Each bind gives its row a fresh params object and sets its margins before applying
        // it.
        itemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Comparison is by type, so all options with the same type highlight together.
     */
    private boolean isOptionSelected(RecurringOption option) {
        return selectedType != null && selectedType.equals(option.getType());
    }

    /**
     * Choosing an option that is already selected skips the rebind but still notifies the
     * listener. Otherwise the tapped card is cleared at once and the full rebind then sets every
     * card's state from the new selectedType.
     */
    private void onOptionClicked(RecurringOption option, RepeatOptionViewHolder holder, View view) {
        logger.debug("Repeat schedule: option click : " + option);
        if (!isOptionSelected(option)) {
            selectedType = option.getType();
            holder.getContainerView().setSelected(false);
            notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onOptionSelected(option);
        }
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public void onBindViewHolder(RepeatOptionViewHolder holder, int i) {
        RecurringOption option = getOption(i);
        if (option == null) {
            return;
        }
        itemLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, row 0 sits flush at the top while rows 1 and 2 each get the scheduler top
        // margin, so the margin only separates cards.
        if (i != 0) {
            itemLayoutParams.setMargins(0,
                    ViaRiderApplication.getInstance().getResources().
                            getDimensionPixelSize(R.dimen.scheduler_repeat_option_top_margin), 0, 0);
        } else {
            itemLayoutParams.setMargins(0,0,0,0);
        }
        holder.getContainerView().setLayoutParams(itemLayoutParams);

        if (!TextUtils.isEmpty(option.getTitle())) {
            holder.getHeaderView().setText(option.getTitle());
            holder.getHeaderView().setVisibility(View.VISIBLE);
        } else {
            holder.getHeaderView().setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(option.getSubTitle())) {
            // Every occurrence of the placeholder is replaced, so "Every {dayOfTheWeek}" becomes
            // "Every " followed by the day name for the date.
            String subTitle = date == null ? option.getSubTitle() :
                                        option.getSubTitle().replace("{dayOfTheWeek}", DateUtils2.getDayOfWeekName(date));
            holder.getExplanationView().setText(subTitle);
            holder.getExplanationView().setVisibility(View.VISIBLE);
        } else {
            holder.getExplanationView().setVisibility(View.GONE);
        }

        // Selection is recomputed on each bind, not remembered by the view.
        holder.getContainerView().setSelected(isOptionSelected(option));
        holder.getContainerView().setOnClickListener(v -> onOptionClicked(option, holder, v));
    }

    @Override
    public RepeatOptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.schedule_repeat_option_bg, viewGroup, false);

        return new RepeatOptionViewHolder(view);
    }

    public static class RepeatOptionViewHolder extends RecyclerView.ViewHolder {

        private CardView container;
        private CustomTextView header;
        private CustomTextView explanation;

        public RepeatOptionViewHolder(View view) {
            super(view);
            // Keeps each row's view out of the shared pool, so the params set during bind are not
            // carried to another option.
            setIsRecyclable(false);
            container = view.findViewById(R.id.cvRepeatOption);
            header = view.findViewById(R.id.tvRepeatHeader);
            explanation = view.findViewById(R.id.tvRepeatExplanation);
        }

        private CustomTextView getExplanationView() {
            return explanation;
        }

        private CustomTextView getHeaderView() {
            return header;
        }

        private CardView getContainerView() {
            return container;
        }
    }
}
