/*
 * Keeps the pager's pages and their tab titles in two parallel lists. addFragment fills both lists
 * together, so slot i of each belongs to the same tab, and getItem, getCount and getPageTitle only
 * read them.
 */
package com.velvilio.videosaver.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager's pages, in the order they are added. A state adapter, so that the new fragments of a
 * new adapter replace the old ones instead of being found again by their position.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    private final List<String> titles = new ArrayList<>();

    public TabAdapter(FragmentManager fm) {
        // With this behavior only the page on screen is resumed, and the pages kept beside it stay
        // merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Call this before the adapter is handed to the pager, since getCount is the list size. The
     * title lands in the same slot as its fragment.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Like getItem, this throws for a position at or past the count.
        return titles.get(position);
    }
}
