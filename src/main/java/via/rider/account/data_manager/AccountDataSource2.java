/*
 * Adds no members; it only extends AccountDataManagerEntryPoint under another name.
 */
package via.rider.account.data_manager;

public interface AccountDataSource2 extends AccountDataManagerEntryPoint {

}
