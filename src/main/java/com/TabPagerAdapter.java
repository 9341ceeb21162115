/*
 * Builds one fragment per TabBuilder.Tab when it is constructed and serves them by position.
 * Titles come from the same list, so page and title indexes line up.
 */
package com;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per tab of a TabBuilder; each page's fragment is made up front.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> pages = new ArrayList<>();
    private final List<TabBuilder.Tab> tabs;

    public TabPagerAdapter(FragmentManager fm, List<TabBuilder.Tab> tabs) {
        super(fm);
        this.tabs = tabs;
        for (TabBuilder.Tab tab : tabs) {
            Class<? extends Fragment> cls = tab.fragmentClass;
            // Goes through the FragmentManager's FragmentFactory by class name; the default
            // factory needs a public no-argument constructor.
            pages.add(fm.getFragmentFactory().instantiate(cls.getClassLoader(), cls.getName()));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in the constructor, never a new one.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabs and pages have the same size and order because both come from the same list.
        return tabs.get(position).title;
    }
}
