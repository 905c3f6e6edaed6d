/*
 * Supplies four educational pages to a view pager. getItem builds a fresh
 * EducationalHomePageFragment whose only argument is its position under "page_number", and the
 * fragment maps that position to a Page. instantiateItem and destroyItem keep fragmentsByPosition
 * in step with the fragments the base adapter currently holds.
 */
package via.rider.features.splash.legacy;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class EducationalPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Position-keyed map of live page fragments. An entry exists only between instantiateItem and
     * destroyItem for that position.
     */
    SparseArray<EducationalHomePageFragment> fragmentsByPosition = new SparseArray<>();

    public EducationalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        EducationalHomePageFragment educationalHomePageFragment = new EducationalHomePageFragment();
        Bundle args = new Bundle();
        // Our object is just an integer :-P
        args.putInt("page_number", position);
        educationalHomePageFragment.setArguments(args);
        return educationalHomePageFragment;
    }

    @Override
    public int getCount() {
        // Keep this equal to the number of Page values, since each position is used as an index
        // into Page.values().
        return 4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast holds because getItem creates only EducationalHomePageFragment instances.
        EducationalHomePageFragment fragment = (EducationalHomePageFragment) super.instantiateItem(container, position);
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

}
