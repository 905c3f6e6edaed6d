/*
 * Lets the user pick a country from a searchable list and returns it as the activity result. The
 * loaded countries pass through filterCountries into showCountries, which inserts one-letter
 * header rows, installs a fresh adapter and rebuilds the alphabetical side index from that
 * adapter's list. Touches on the side index, and scroll distances given to ScrollGestureListener,
 * move the shared static touch point. From that point updateSelectedIndexFromTouch shows the
 * letter under the finger and scrolls the list. sectionPositions, sectionLabels and listItemCount
 * are rewritten on each showCountries call and read on each touch.
 */
package via.rider.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ridewithvia.mts.maricopamet.R;
import via.rider.adapters.CountryAdapter;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.EmptyTextWatcher;
import via.rider.configurations.Country;
import via.rider.infra.utils.KeyboardUtils;
import via.rider.util.CountryLoader;

public class CountrySearchActivity extends BaseToolbarActivity implements View.OnClickListener
{
    /**
     * Static, so shared by all instances. The side index touch listener sets these in the side
     * index view's own coordinates, and ScrollGestureListener shifts them.
     */
    protected static float touchX;
    protected static float touchY;

    protected GestureDetector gestureDetector;
    private ListView          countriesList;
    private CountryAdapter    adapter;
    private List<Country>     allCountries;

    /**
     * Row count of the adapter's list including header rows; it is the upper clamp for side index
     * jumps.
     */
    protected int    listItemCount  = 0;
    /**
     * Pixel height of the side index, or the display height while the view still reports 0.
     */
    protected int    sideIndexHeight;
    /**
     * For each section, in order, the index of its first country in the list without headers.
     */
    protected List<Integer> sectionPositions = new ArrayList<>();
    /**
     * Letters currently shown in the side index, one per label view; with a step above 1 only
     * every step-th section gets a label.
     */
    private   List<String>  sectionLabels    = new ArrayList<>();
    private   int           sideIndexCount;
    /**
     * Number of sections each side index label stands for; it stays 1 until buildSideIndex finds
     * more sections than fit.
     */
    private   double        sideIndexStep    = 1;

    protected CustomTextView selectedIndexText;
    private   LinearLayout   sideIndexLayout;
    private   LinearLayout   searchContainer;
    private   CustomEditText searchEditText;
    private   boolean        shouldHidePhone   = false;

    @Override
    public int getLayoutRes()
    {
        return R.layout.country_search_activity;
    }

    @Override
    public int getToolbarId()
    {
        return R.id.toolbar;
    }

    @Override
    protected int getBackContentDescriptionRes()
    {
        // The back button's accessibility text names the forgot-password screen only when the
        // launching intent sets that extra to true; otherwise the base text is used.
        if (getIntent() != null && getIntent().getBooleanExtra(
                "via.rider.activities.CountrySearchActivity.EXTRA_START_FROM_FORGOT_PWD", false))
        {
            return R.string.talkback_back_to_forgot_pwd;
        }
        return super.getBackContentDescriptionRes();
    }

    @Override
    protected int getNavigationIconRes()
    {
        return R.drawable.ic_back_arrow;
    }

    public void updateSelectedIndexFromTouch()
    {
        // Without labels there is nothing to select, and the get calls below would fail on the
        // empty list.
        if (sectionLabels.isEmpty())
        {
            return;
        }
        // Each index slot gets an equal share of the side index height. With a height of 1000 and
        // 20 labels, for example, every slot is 50 px tall.
        double indexHeight = (double) sideIndexHeight / sectionLabels.size();
        int sectionIndex;
        // The slot under the finger: with 50 px slots, touchY 120 falls in slot 2, the third
        // label. The cast truncates toward zero, so a touch up to one slot above the strip also
        // gives 0.
        sectionIndex = (int) (touchY / indexHeight);
        // The result is clamped to the bounds of sectionLabels, because a touch above the strip
        // or past its last slot would otherwise index out of range.
        if (sectionIndex < 0)
        {
            sectionIndex = 0;
        }
        else if (sectionIndex >= sectionLabels.size())
        {
            sectionIndex = sectionLabels.size() - 1;
        }

        selectedIndexText.setText(sectionLabels.get(sectionIndex));
        // The label slot becomes a section number. With sideIndexStep 2, slot 2 stands for section
        // 4, because buildSideIndex made a label only for every second section.
        sectionIndex = (int) (sectionIndex * sideIndexStep);
        ListView list = findViewById(R.id.countries_list);
        // sectionPositions counts rows of the list without headers, and each earlier section adds
        // one header row, so the section number is added. Section 4 starting at country 30 puts
        // its header at row 34.
        int selectionPosition = sectionIndex + sectionPositions.get(sectionIndex);
        if (selectionPosition > listItemCount)
        {
            selectionPosition = listItemCount;
        }
        list.setSelection(selectionPosition);
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // distanceX and distanceY are the old position minus the new one, so subtracting them
            // moves the stored point along with the finger.
            CountrySearchActivity.touchX -= distanceX;
            CountrySearchActivity.touchY -= distanceY;
            // The selection is updated only while the point stays at or right of, and at or below,
            // the side index's top-left corner.
            if (CountrySearchActivity.touchX >= 0 && CountrySearchActivity.touchY >= 0)
            {
                updateSelectedIndexFromTouch();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Returns a new list in which each run of countries whose names share a first letter, compared
     * case-insensitively, is preceded by a header Country named with that letter in upper case.
     * Runs follow input order, so an input not sorted by name gets repeated headers. Albania,
     * Algeria, Belgium becomes A, Albania, Algeria, B, Belgium, with sectionPositions 0 and 2.
     */
    private List<Country> insertSectionHeaders(List<Country> input)
    {
        List<Country> output     = new ArrayList<>();
        String        lastPrefix = null;
        sectionPositions.clear();
        for (int i = 0; i < input.size(); i++)
        {
            Country c      = input.get(i);
            String  prefix = c.getName().substring(0, 1).toLowerCase(Locale.US);
            // A null lastPrefix never equals a prefix, so the first country always opens a
            // section.
            if (!prefix.equalsIgnoreCase(lastPrefix))
            {
                output.add(new Country(prefix.toUpperCase(Locale.US), "", "", 0));
                // sectionPositions is cleared above, so it holds only the current list's positions.
                sectionPositions.add(i);
                lastPrefix = prefix;
            }
            output.add(c);
        }
        return output;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // By the time the window focus changes, the side index usually has its measured height, so
        // the index is rebuilt against it.
        buildSideIndex();
    }

    /**
     * Rebuilds the side index labels from the adapter's current list, header rows included, or
     * from allCountries before any adapter exists. It also installs the touch listener that drives
     * updateSelectedIndexFromTouch. It runs from showCountries and on each focus change, so old
     * labels are removed first.
     */
    public void buildSideIndex()
    {
        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndexHeight = sideIndex.getHeight();
        // An unmeasured view reports 0. The full display height then stands in, so the label count
        // can still be computed.
        if (sideIndexHeight == 0)
        {
            Display d = getWindowManager().getDefaultDisplay();
            Point   p = new Point();
            d.getSize(p);
            sideIndexHeight = p.y;
        }

        sideIndex.removeAllViews();
        sectionLabels.clear();

        List<Country> countryList = adapter != null ? adapter.getCountries() : allCountries;

        String[] chars = new String[countryList.size()];
        int      i     = 0;
        for (Country country : countryList)
        {
            // Only the first character is kept. Header rows add their own letter, which matches
            // their countries case-insensitively in computeSectionRanges.
            chars[i++] = country.getName().substring(0, 1);
        }

        ArrayList<Object[]> summary = computeSectionRanges(chars);
        sideIndexCount = summary.size();
        // Integer division allows at most one label per 25 px, so a 500 px strip fits 20 labels.
        int indexMaxSize = (int) Math.floor(sideIndexHeight / 25);
        if (sideIndexCount > 0)
        {
            int tmpIndexStep = sideIndexCount;
            // Halves until the labels fit: 26 sections with room for 20 gives 13 labels.
            while (tmpIndexStep > indexMaxSize)
            {
                tmpIndexStep = tmpIndexStep / 2;
            }
            // The division is done on ints before widening, so 26 / 13 gives step 2 and 30 / 15
            // also gives 2. The loop then takes sections 1, 3, 5 and so on.
            double step = sideIndexCount / tmpIndexStep;
            sideIndexStep = step;
            for (double runningTotal = 1; runningTotal <= sideIndexCount; runningTotal += step)
            {
                // runningTotal is 1-based, hence the minus one; element 0 of each summary entry is
                // the letter.
                String  summaryChar = summary.get((int) runningTotal - 1)[0].toString();
                CustomTextView tv = new CustomTextView(this);
                tv.applyTypeface(getString(R.string.typeface_regular));
                tv.setText(summaryChar);
                tv.setTextColor(ContextCompat.getColor(this, R.color.dark_text));
                tv.setGravity(Gravity.CENTER);

                // Weight 1 on each label spreads the labels evenly over the strip, matching the
                // equal slots that updateSelectedIndexFromTouch assumes.
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                // sectionLabels is cleared at the start of each build, so it holds only these labels.
                sectionLabels.add(summaryChar);
                sideIndex.addView(tv);
            }
            // Installed only when there are sections. The listener records the raw touch point in
            // the static fields before updating the selection.
            sideIndex.setOnTouchListener((v, event) ->
            {
                touchX = event.getX();
                touchY = event.getY();
                updateSelectedIndexFromTouch();

                int action = event.getActionMasked();
                // On lift the letter overlay is cleared, and the list keeps its scroll position.
                if (action == MotionEvent.ACTION_UP)
                {
                    selectedIndexText.setText("");
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // including the click listener set in onCreate, still runs.
                return false;
            });
        }
    }

    /**
     * Groups consecutive equal first letters, compared case-insensitively, into entries of letter,
     * first index and last index. For A, a, B: a dummy entry for the empty starter comes first,
     * then A at 0..1 once B appears, then B at 2..2 after the loop. Removing the dummy leaves two
     * entries. An empty input yields only the dummy, so the result is empty.
     */
    private ArrayList<Object[]> computeSectionRanges(String[] chars)
    {
        int aNextWordIndex     = 0;
        String lastWordStarter = "";

        ArrayList<Object[]> indexList = new ArrayList<>();

        for (int i = 0; i < chars.length; i++)
        {
            String currentWordStarter = chars[i];

            if (!currentWordStarter.equalsIgnoreCase(lastWordStarter))
            {
                indexList.add(new Object[] { lastWordStarter, aNextWordIndex - 1, i - 1 });
                aNextWordIndex = i + 1;
                lastWordStarter = currentWordStarter;
            }
        }

        // we have the last word left -- add it
        indexList.add(new Object[] { lastWordStarter, aNextWordIndex - 1, chars.length - 1 });

        // remove the first entry, as it's the "" word for index of -1
        if (indexList.size() > 0)
        {
            indexList.remove(0);
        }

        return indexList;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle();
        setHomeIndicator(false);

        // showCountries uses these views, so they must be looked up before it runs below.
        countriesList = (ListView) findViewById(R.id.countries_list);
        selectedIndexText = (CustomTextView) findViewById(R.id.selectedIndex);
        searchContainer = findViewById(R.id.countries_search_view);

        allCountries = CountryLoader.loadCountries(this);
        shouldHidePhone = getIntent().getBooleanExtra("should.hide.phone", false);

        // Shows the full list before the search box is wired. This also sets adapter, which the
        // original-country selection at the end needs.
        showCountries(allCountries);

        sideIndexLayout = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndexLayout.setOnClickListener(this);

        // Usually 0 this early in the lifecycle; buildSideIndex measures the view again later.
        sideIndexHeight = sideIndexLayout.getHeight();

        gestureDetector = new GestureDetector(this, new ScrollGestureListener());

        searchEditText = findViewById(R.id.countries_search_et);
        // When phone codes are hidden, the hint and accessibility text describe a search by name
        // only.
        if (shouldHidePhone)
        {
            searchEditText.setHint(R.string.countries_search_name_only);
            searchEditText.setContentDescription(getString(R.string.talkback_country_code_name_only_long));
        }
        else
        {
            searchEditText.setContentDescription(getString(R.string.talkback_signup_country_code_long));
        }

        searchEditText.addTextChangedListener(new EmptyTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Each edit refilters the full list and rebuilds the adapter and the side index.
                filterCountries(s.toString());
            }
        });
        // Preselects the country the caller passed in. indexOfCountry looks it up in the adapter's
        // list, which includes header rows.
        if (getIntent().getSerializableExtra("original.country.extra") != null)
        {
            countriesList.setSelection(adapter
                        .indexOfCountry((Country) getIntent().getSerializableExtra("original.country.extra")));
        }
    }

    private boolean matchesQuery(Country c, String query)
    {
        // Strips the characters - + . ^ : , and ASCII letters, and what remains decides the mode.
        // +97 leaves 97, while Fra leaves nothing.
        String phoneQuery = query.replaceAll("[-+.^:,a-zA-Z]", "");
        if (TextUtils.isEmpty(phoneQuery))
        {
            // Only letters and punctuation: match by name
            return c.getName().toLowerCase(Locale.US).startsWith(query.toLowerCase(Locale.US));
        }
        else
        {
            // Anything else left (e.g. digits): match by name or phone code
            return c.getName().toLowerCase(Locale.US).startsWith(query.toLowerCase(Locale.US))
                        || c.getPhoneCode().contains(phoneQuery);
        }
    }

    private void filterCountries(String query)
    {
        // A null, empty or all-whitespace query restores the full list.
        if (query == null || query.trim().isEmpty())
        {
            showCountries(allCountries);
            return;
        }
        List<Country> filtered = new ArrayList<>();
        for (Country c : allCountries)
        {
            if (matchesQuery(c, query))
            {
                filtered.add(c);
            }
        }
        // If no name prefix or phone code matched, the search falls back to a case-insensitive
        // substring of the name, so land finds Finland and Iceland.
        if (filtered.isEmpty())
        {
            for (Country c : allCountries)
            {
                if (c.getName().toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US)))
                {
                    filtered.add(c);
                }
            }
        }
        showCountries(filtered);
    }

    private void showCountries(List<Country> countries)
    {
        List<Country> withSections = insertSectionHeaders(countries);
        // Header rows are counted too, because the list positions used in
        // updateSelectedIndexFromTouch include them.
        listItemCount = withSections.size();
        // A new adapter is made on every call. The click listener below reads the field, so it
        // sees the adapter current at click time.
        adapter = new CountryAdapter(this, withSections, shouldHidePhone);
        countriesList.setAdapter(adapter);
        countriesList.setOnItemClickListener((parent, view, position, id) ->
        {
            Country selectedCountry = adapter.getItem(position);
            // Header rows carry a one-letter name, so the length check ignores taps on them.
            if (selectedCountry != null && selectedCountry.getName().length() > 1)
            {
                finishWithCountry(selectedCountry);
            }
        });
        buildSideIndex();
    }

    public void finishWithCountry(Country selectedCountry)
    {
        // The keyboard is hidden before the activity closes, and the chosen Country goes back
        // under the result extra key.
        KeyboardUtils.hideKeyboard(this);
        Intent intent = new Intent();
        intent.putExtra("result.selected.country.extra", selectedCountry);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setToolbarTitle()
    {
        CustomTextView tvToolbar = (CustomTextView) findViewById(R.id.toolbar_title);
        tvToolbar.setText(getString(R.string.countries_title));
    }
}
