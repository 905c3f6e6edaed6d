/*
 * Declares the component method that fills the injected fields of HistoryActivity.
 */
package via.rider.features.history.list.presentation;

public interface HistoryActivityInjector {
  void inject(HistoryActivity historyActivity);
}
