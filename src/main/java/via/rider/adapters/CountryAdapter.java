/*
 * Feeds a list of Country entries to an Android list widget, drawing each one either as a
 * one-letter section heading or as a country row with name, flag and, unless hidden, phone code.
 * The list given to the constructor is the data source: getCount, getItem and getView read it
 * directly, and getView reuses inflated rows through a holder kept in each row's tag. A name of
 * exactly one character marks a heading, which getView presents as an accessibility heading and
 * isEnabled makes unselectable.
 */
package via.rider.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;

import ridewithvia.mts.maricopamet.R;

import via.rider.components.CustomTextView;
import via.rider.configurations.Country;
import via.rider.infra.utils.AccessibilityUtils;

/**
 * Adapter for the country list
 */
public class CountryAdapter extends ArrayAdapter<Country> {

	private Activity activity;
	private List<Country> countries;
	/**
	 * When true, the phone-code view is hidden instead of filled.
	 */
	private boolean hidePhoneCode;

	/**
	 * Constructor
	 *
	 * @param theActivity
	 *            - Related activity
	 * @param theCountries
	 *            - List of countries
	 */
	public CountryAdapter(Activity theActivity, List<Country> theCountries, boolean hidePhoneCode) {

		// Only the context and layout id go to ArrayAdapter; its own item storage is not filled,
		// because the count, item and view methods below are overridden to read countries.
		super(theActivity, R.layout.country_element);
		activity = theActivity;
		// Held by reference, so getCountries returns the same list the caller passed in.
		countries = theCountries;
		this.hidePhoneCode = hidePhoneCode;
	}

	/**
	 * @return Countries list
	 */
	public List<Country> getCountries() {

		return countries;
	}

	/**
	 * @param position
	 * @return null or country
	 */
	@Override
	@Nullable
	public Country getItem(int position) {

		// Returns null only when no list was given; a position outside the list throws
		// IndexOutOfBoundsException.
		return countries == null ? null : countries.get(position);
	}

	/**
	 * Find {@link Country} index in a list.
	 *
	 * @param country
	 *            {@link Country} object
	 * @return Country index or 0 if it is not found.
	 */
	public int indexOfCountry(Country country) {

		// Matches by ISO code ignoring case, so "us" finds "US"; with no match the result is 0,
		// the same value as a match on the first entry.
		int index = 0;
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).getIso()
					.equalsIgnoreCase(country.getIso())) {
				index = i;
				break;
			}
		}

		return index;
	}

	@Override
	public int getCount() {
		return countries == null ? 0 : countries.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int index, View row, ViewGroup parent) {

		CountryViewHolder holder = null;

		// A new row is inflated only when no recycled row is offered; its child views are looked
		// up once and cached in the holder stored as the row's tag.
		if (row == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.activity
					.getLayoutInflater();
			row = layoutInflater.inflate(R.layout.country_element, null);

			holder = new CountryViewHolder();
			holder.countryInfoContainer = (LinearLayout) row.findViewById(R.id.country_info_container);
			holder.nameText = (CustomTextView) row
					.findViewById(R.id.countries_name);
			holder.phoneCodeText = (CustomTextView) row
					.findViewById(R.id.countries_phone_code);
			holder.flagImage = (ImageView) row
					.findViewById(R.id.countries_flag);
			holder.delimiterContainer = (LinearLayout) row
					.findViewById(R.id.country_delimiter_container);
			holder.delimiterLetter = (CustomTextView) row
					.findViewById(R.id.countries_delimiter_letter);

			row.setTag(holder);
		} else {
			holder = (CountryViewHolder) row.getTag();
		}

		// Positions past the end of the list leave the row's content untouched.
		if (index < countries.size()) {
			Country country = countries.get(index);

			// A one-character name such as "A" is shown as a letter heading: the country info is
			// hidden and the letter is announced as a focusable heading.
			if (country != null && country.getName().length() == 1) {

				holder.delimiterContainer.setVisibility(View.VISIBLE);
				holder.countryInfoContainer.setVisibility(View.GONE);
				holder.delimiterLetter.setText(country.getName());
				ViewCompat.setAccessibilityDelegate(holder.delimiterLetter, new AccessibilityDelegateCompat(){
					@Override
					public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
						super.onInitializeAccessibilityNodeInfo(host, info);
						info.setFocusable(true);
						info.setHeading(true);
					}
				});
			} else {
				// Both containers are set on every bind because a recycled row may last have shown
				// the other kind.
				holder.delimiterContainer.setVisibility(View.GONE);

				holder.countryInfoContainer.setVisibility(View.VISIBLE);
				holder.nameText.setText(country.getName());
				if(!hidePhoneCode) {
					holder.phoneCodeText.setText(country.getPhoneCode());
				} else {
					holder.phoneCodeText.setVisibility(View.GONE);
				}
				holder.flagImage.setImageResource(country.getFlagResId());
			}
		}

		AccessibilityUtils.changeTalkBackViewClassNameToButton(row);

		return row;
	}

	@Override
	public boolean isEnabled(int position) {
		Country country = getItem(position);
		// Null, empty and one-character names are not selectable, e.g. "B" gives false and
		// "Brazil" gives true.
		return country != null && !TextUtils.isEmpty(country.getName()) && country.getName().length() > 1;
	}

	private static class CountryViewHolder {
		LinearLayout countryInfoContainer;
		LinearLayout delimiterContainer;
		CustomTextView nameText;
		CustomTextView phoneCodeText;
		CustomTextView delimiterLetter;
		ImageView flagImage;
	}
}
