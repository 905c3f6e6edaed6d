/*
 * Shows one page of an educational pager. It inflates a shared layout and reads the "page_number"
 * argument that EducationalPagerAdapter sets. It hides the community image on the first three
 * pages and shows it on the fourth.
 */
package via.rider.features.splash.legacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import ridewithvia.mts.maricopamet.R;

public class EducationalHomePageFragment extends Fragment {

    private ImageView peopleCommunityImage;
    private long startTimeMillis = 0L;
    private long endTimeMillis = 0L;

    public enum Page {
        PAGE_ONE,
        PAGE_TWO,
        PAGE_THREE,
        PAGE_FOUR
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_home_page, container, false);
        peopleCommunityImage = (ImageView) view.findViewById(R.id.ivPeopleCommunity);
        // When the argument is absent the default of 0 is used, which is the first page.
        int pageNumber = getArguments().getInt("page_number", 0);
        if (pageNumber > Page.values().length) {
            pageNumber = 0;
        }
        // For example, page_number 3 maps to PAGE_FOUR, the only case that makes the image
        // visible. The default branch leaves the visibility the layout defines.
        switch (Page.values()[pageNumber]) {
            case PAGE_ONE:
            case PAGE_TWO:
            case PAGE_THREE:
                peopleCommunityImage.setVisibility(View.GONE);
                break;
            case PAGE_FOUR:
                peopleCommunityImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
        return view;
    }

}
