package via.rider.repository

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import via.rider.RiderConsts
import via.rider.repository.entities.ExpenseCodeEntity

/**
 * Pages the stored expense codes, newest first, optionally narrowed to those containing a text.
 */
class ExpenseCodesRepository {

    private val dao = ViaRiderDatabaseManager.getInstance().database.expenseCodeDao

    /**
     * A null or empty text pages every code; otherwise codes whose name contains it.
     */
    fun getPagedResult(expenseCode: String?): LiveData<PagedList<ExpenseCodeEntity>> {
        val factory = if (expenseCode.isNullOrEmpty()) {
            dao.getAllForPaging()
        } else {
            dao.getFilteredForPaging("%$expenseCode%")
        }
        return LivePagedListBuilder(factory, RiderConsts.pageSize).build()
    }

    fun clear() {
        dao.deleteAll()
    }
}
