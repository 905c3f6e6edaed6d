/*
 * Stores a single RecentExpenseCode under a fixed key in its own preferences store through
 * BaseRepository. getRecentExpenseCode returns the object most recently passed to save.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.infra.repository.BaseRepository;
import via.rider.model.RecentExpenseCode;

public class RecentExpenseCodeRepository extends BaseRepository {
    private static final String RECENT_EXPENSE_CODE_PREFS = "via.rider.repository.RECENT_EXPENSE_CODE_PREFS";
    private static final String RECENT_EXPENSE_CODE = "via.rider.repository.RECENT_EXPENSE_CODE";

    public RecentExpenseCodeRepository(Context appContext) {
        super(appContext, RECENT_EXPENSE_CODE_PREFS);
    }

    public RecentExpenseCode getRecentExpenseCode() {
        return getObject(RECENT_EXPENSE_CODE, RecentExpenseCode.class);
    }

    /**
     * Each save replaces the previously stored code.
     */
    public void save(RecentExpenseCode upfrontTip) {
        saveObject(RECENT_EXPENSE_CODE, upfrontTip);
    }
}
