/*
 * Collects page descriptions for a TabPagerAdapter, one Tab per add call and in call order. Each
 * title is looked up from its string resource at the moment add runs.
 */
package com;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a TabPagerAdapter: a title and a fragment class each, in tab order.
 */
public class TabBuilder {
    /**
     * The TabPagerAdapter constructor reads this list; its order is the tab order.
     */
    public final List<Tab> tabs = new ArrayList<>();
    private final Context context;

    private TabBuilder(Context context) {
        this.context = context;
    }

    public static TabBuilder create(Context context) {
        return new TabBuilder(context);
    }

    public TabBuilder add(int titleRes, Class<? extends Fragment> fragmentClass) {
        // Resolved now, so the stored title does not change if resources change later.
        tabs.add(new Tab(context.getString(titleRes), fragmentClass));
        return this;
    }

    public static class Tab {
        public final String title;
        public final Class<? extends Fragment> fragmentClass;

        public Tab(String title, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }
}
