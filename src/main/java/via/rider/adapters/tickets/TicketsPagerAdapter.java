/*
 * Feeds the tickets from one tickets response into a ViewPager, one page fragment per ticket, all
 * sharing the response's loading error message.
 */
package via.rider.adapters.tickets;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import via.rider.frontend.entity.rider.tickets.TicketLink;
import via.rider.frontend.response.tickets.GetTicketsResponse;
import via.rider.fragments.tickets.TicketImageFragment;

/** Used in Tickets ViewPager. */
public class TicketsPagerAdapter extends FragmentStatePagerAdapter {

  private final List<TicketLink> tickets;
  private final String errorMessage;

  /** @param getTicketsResponse A response holding the tickets to display in the pager. */
  @SuppressLint("WrongConstant")
  public TicketsPagerAdapter(FragmentManager fm, GetTicketsResponse getTicketsResponse) {
    // Only the visible page is resumed; neighbouring pages stay at most started.
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    tickets = getTicketsResponse.getTicketsList();
    errorMessage = getTicketsResponse.getTicketLoadingErrorMessage();
  }

  @Override
  public int getCount() {
    // Page count equals list size, so the response's list must be non-null; an empty list shows no
    // pages.
    return tickets.size();
  }

  @Override
  @NonNull
  public Fragment getItem(int position) {
    return new TicketImageFragment(tickets.get(position), errorMessage);
  }
}
