/*
 * Shows a list of items beside a pager with one detail page per item, and keeps the two in step.
 * onAttach reads the items, their kind and the starting index from the arguments. onViewCreated
 * builds the list adapter, then the pages, then the adapter of the pager and the listeners.
 * Tapping a row moves the pager, and a page selection moves the row marker, scrolls the list and
 * updates lastPosition.
 */
package com.dalnenia.copaamerica.fragments.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.adapters.ContentDetailAdapter;
import com.dalnenia.copaamerica.adapters.FragmentViewPagerAdapter;
import com.dalnenia.copaamerica.model.requests.NewsVideoRequest;
import com.dalnenia.copaamerica.model.requests.news.News;
import com.dalnenia.copaamerica.model.requests.videos.Video;

import java.util.ArrayList;

public class ContentDetailFragment extends Fragment {

    private FragmentViewPagerAdapter mFragmentViewPagerAdapter;
    private ContentDetailAdapter listViewAdapter;

    private ArrayList<Fragment> allFragments;
    private ArrayList<? extends Parcelable> allItems;

    private ViewPager mViewPager;
    private ListView listView;
    private BaseActivity activity;

    /**
     * Picks the class each item is cast to when pages are built; any value other than TYPE_NEWS
     * and TYPE_NEWS_VIDEOS is treated as videos.
     */
    public static final int TYPE_NEWS = 0, TYPE_VIDEOS = 1, TYPE_NEWS_VIDEOS = 2;

    /**
     * The index selected in both the list and the pager, starting from the "position" argument.
     */
    private int lastPosition = 0, type;

    /**
     * Every item must be of the class that type implies, or the cast in fillFragments throws
     * ClassCastException.
     */
    public static ContentDetailFragment newInstance(ArrayList<? extends Parcelable> items, int type, int position) {

        ContentDetailFragment f = new ContentDetailFragment();

        Bundle b = new Bundle();
        b.putParcelableArrayList("list", items);
        b.putInt("type", type);
        b.putInt("position", position);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        this.activity = (BaseActivity) activity;

        allFragments = new ArrayList<Fragment>();

        Bundle b = getArguments();

        // Without arguments, allItems stays null and type stays 0.
        if (b != null) {
            this.lastPosition = b.getInt("position", 0);
            Log.e("ContentDetailFragment", "lastPosition: " + lastPosition);
            this.type = b.getInt("type");
            this.allItems = b.getParcelableArrayList("list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_detail_content, container, false);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        listView = (ListView) view.findViewById(R.id.listView);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        listViewAdapter = new ContentDetailAdapter(activity, allItems, type);
        listView.setAdapter(listViewAdapter);
        // The row is marked selected before the list scrolls to it.
        listViewAdapter.setSelected(lastPosition);
        listViewAdapter.notifyDataSetChanged();
        listView.smoothScrollToPositionFromTop(lastPosition, 0);

        // The pages must exist before attachFragments hands the list to the pager adapter.
        fillFragments();

        attachFragments();

        listView.setOnItemClickListener(itemClickListener);
    }

    private void fillFragments() {

        // A recreated view builds its pages again, so the earlier ones go first.
        allFragments.clear();
        // Each item becomes one page in list order, so page i matches row i; clicks and selections
        // rely on that shared index.
        if (type == TYPE_NEWS) {

            for (Object o : allItems) {
                allFragments.add(NewsDetailFragment.newInstance((News) o));
            }

        } else if (type == TYPE_NEWS_VIDEOS) {

            for (Object o : allItems) {
                allFragments.add(NewsDetailFragment.newInstance((NewsVideoRequest) o));
            }

        } else {

            for (Object o : allItems) {
                allFragments.add(NewsDetailFragment.newInstance((Video) o));
            }
        }
    }

    private void attachFragments() {

        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);

        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), allFragments);

        mViewPager.setAdapter(mFragmentViewPagerAdapter);

        mFragmentViewPagerAdapter.notifyDataSetChanged();

        // Runs before the listener is set, so this first move does not reach onPageSelected and
        // lastPosition keeps its starting value.
        mViewPager.setCurrentItem(lastPosition, true);

        mViewPager.setOnPageChangeListener(pageListener);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        allFragments.clear();
        allFragments = null;
        mFragmentViewPagerAdapter = null;
        mViewPager = null;

        listViewAdapter.dispose();
        listViewAdapter = null;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Row index and page index are the same, so the click position is used directly.
            mViewPager.setCurrentItem(position, true);
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {

            if (listViewAdapter != null) {
                // Selecting the page that is already marked changes nothing.
                if (ContentDetailFragment.this.lastPosition != position) {
                    View previous = null;
                    try {
                        previous = listViewAdapter.getViewAt(lastPosition);
                    } catch (NullPointerException e) {
                        // If the adapter cannot give the view, the visible row is used: child
                        // index is position minus first visible. For example, position 7 with row
                        // 5 first visible gives child 2. A row that is off screen gives null and
                        // is skipped.
                        View row = listView.getChildAt(lastPosition - listView.getFirstVisiblePosition());
                        previous = row != null ? row.findViewById(R.id.view_selector) : null;
                    }
                    if (previous != null)
                        previous.setVisibility(View.INVISIBLE);

                    View current = null;
                    try {
                        current = listViewAdapter.getViewAt(position);
                    } catch (NullPointerException e) {
                        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        current = row != null ? row.findViewById(R.id.view_selector) : null;
                    }

                    if (current != null)
                        current.setVisibility(View.VISIBLE);

                    // Posted so the scroll runs after this callback, once the adapter change below
                    // has been applied.
                    listView.post(new Runnable() {
                        public void run() {
                            listView.smoothScrollToPositionFromTop(position, 0);
                        }
                    });

                    ContentDetailFragment.this.lastPosition = position;

                    // The adapter is also told the new selection, so rows drawn later show the
                    // right marker.
                    listViewAdapter.setSelected(lastPosition);
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
