/*
 * Tells RecyclerView's DiffUtil how two snapshots of subscription purchase options differ.
 * DiffUtil matches rows by id through areItemsTheSame, and for matched pairs it asks
 * areContentsTheSame whether any displayed value changed. Both lists are stored by reference as
 * given, so the positions DiffUtil passes in index straight into them. Each verdict is also
 * written to the debug log.
 */
package via.rider.interfaces;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import via.rider.frontend.entity.purchase.SubscriptionPurchaseOption;

public class SubscriptionOptionDiffCallback extends DiffUtil.Callback {
    private List<SubscriptionPurchaseOption> oldList;
    private List<SubscriptionPurchaseOption> newList;

    public SubscriptionOptionDiffCallback(List<SubscriptionPurchaseOption> oldList, List<SubscriptionPurchaseOption> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    /**
     * A null list reports size 0, so DiffUtil never requests a position from it, and the get calls
     * below are not reached for that list.
     */
    @Override public int getOldListSize() { return oldList != null ? oldList.size() : 0; }
    @Override public int getNewListSize() { return newList != null ? newList.size() : 0; };

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SubscriptionPurchaseOption oldItem = oldList.get(oldItemPosition);
        SubscriptionPurchaseOption newItem = newList.get(newItemPosition);

        // Each check treats two nulls as equal and otherwise uses equals on the old value; for
        // example, 500 and 500 cents match, while null against 500 does not.
        boolean amountToPayInCentsAreTheSame = (oldItem.getAmountToPayInCents() == null && newItem.getAmountToPayInCents() == null ||
                oldItem.getAmountToPayInCents() != null && oldItem.getAmountToPayInCents().equals(newItem.getAmountToPayInCents()));
        boolean optionExplanationAreTheSame = (oldItem.getOptionExplanation() == null && newItem.getOptionExplanation() == null ||
                oldItem.getOptionExplanation() != null && oldItem.getOptionExplanation().equals(newItem.getOptionExplanation()));
        boolean optionBodyAreTheSame = (oldItem.getOptionBody() == null && newItem.getOptionBody() == null ||
                oldItem.getOptionBody() != null && oldItem.getOptionBody().equals(newItem.getOptionBody()));
        boolean optionBodyNewAreTheSame = (oldItem.getOptionBodyNew() == null && newItem.getOptionBodyNew() == null ||
                oldItem.getOptionBodyNew() != null && oldItem.getOptionBodyNew().equals(newItem.getOptionBodyNew()));
        boolean includesTaxAreTheSame = (oldItem.getIncludesTax() == null && newItem.getIncludesTax() == null ||
                oldItem.getIncludesTax() != null && oldItem.getIncludesTax().equals(newItem.getIncludesTax()));
        boolean currencyAreTheSame = (oldItem.getCurrency() == null && newItem.getCurrency() == null ||
                oldItem.getCurrency() != null && oldItem.getCurrency().equals(newItem.getCurrency()));
        boolean colorAreTheSame = (oldItem.getColor() == null && newItem.getColor() == null ||
                oldItem.getColor() != null && oldItem.getColor().equals(newItem.getColor()));
        boolean headerImageURLsTheSame = (oldItem.getHeaderImageUrl() == null && newItem.getHeaderImageUrl() == null ||
                oldItem.getHeaderImageUrl() != null && oldItem.getHeaderImageUrl().equals(newItem.getHeaderImageUrl()));
        // Only these eight values decide whether the row content changed; a difference in any one
        // of them makes the pair unequal.
        boolean isContentTheSame = amountToPayInCentsAreTheSame &&
                optionExplanationAreTheSame && optionBodyNewAreTheSame && optionBodyAreTheSame && includesTaxAreTheSame &&
                currencyAreTheSame && colorAreTheSame && headerImageURLsTheSame;
        String TAG = "SubscriptionOption";
        Log.d(TAG, "content the same = " + isContentTheSame);
        return isContentTheSame;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        SubscriptionPurchaseOption oldItem = oldList.get(oldItemPosition);
        SubscriptionPurchaseOption newItem = newList.get(newItemPosition);
        // Objects.equals lets two null ids count as the same item, so rows without ids pair with
        // each other.
        boolean idsTheSame = Objects.equals(oldItem.getId(), newItem.getId());
        String TAG = "SubscriptionOption";
        Log.d(TAG, "id the same = " + idsTheSame);
        return idsTheSame;
    }
}
