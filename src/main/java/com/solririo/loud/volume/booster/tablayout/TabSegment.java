/*
 * Draws a horizontal row of equal-width tabs for a ViewPager. setupWithViewPager throws away the
 * old tabs and makes one TabView per page, titled from the pager's adapter. It then listens for
 * page changes so that selectTab always marks the current page. selectTab keeps selectedIndex,
 * alpha and typeface in step. dispatchDraw paints the indicator under the selected tab before the
 * tab text. A tap on a tab only reports its index, so the listener decides whether the pager
 * moves.
 */
package com.solririo.loud.volume.booster.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per page of a ViewPager, titled with the pages' titles. The tab of the current
 * page is selected and has the indicator drawn under it; a tap on a tab goes to the
 * OnTabClickListener.
 */
public class TabSegment extends LinearLayout {
    /**
     * Index i holds the tab for pager position i.
     */
    private final TabAdapter adapter = new TabAdapter();
    private Drawable indicatorDrawable;
    private TypefaceProvider typefaceProvider;
    private OnTabClickListener onTabClickListener;
    private ViewPager viewPager;
    /**
     * -1 means no tab is selected, and dispatchDraw then draws no indicator.
     */
    private int selectedIndex = -1;

    /**
     * Kept as one instance so setupWithViewPager can detach it from a previous pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Fires for swipes and for setCurrentItem alike, so the tabs follow the pager
                    // however it moves.
                    selectTab(position);
                }
            };

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabAdapter getAdapter() {
        return adapter;
    }

    public int getTabCount() {
        // The number of pages at the last setup; later changes to the pager's adapter are not
        // reflected here.
        return adapter.tabViews.size();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        // Redraws so the indicator shows with the new drawable at once.
        invalidate();
    }

    public void setTypefaceProvider(TypefaceProvider provider) {
        // Takes effect at the next selectTab; tabs keep their current typeface until then.
        typefaceProvider = provider;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        // Read at tap time, so it can be set before or after setup. The tab does not change page
        // by itself; a listener that calls setCurrentItem(index) moves the pager, which then
        // selects the tab.
        onTabClickListener = listener;
    }

    /**
     * Makes one tab per page of the pager's adapter and follows the pager's current page.
     */
    public void setupWithViewPager(ViewPager pager) {
        // Without this, the old pager would keep changing the selection of the new tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        removeAllViews();
        adapter.tabViews.clear();
        selectedIndex = -1;

        PagerAdapter pagerAdapter = pager.getAdapter();
        // A pager without an adapter gives zero tabs, but the listener below is still attached.
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tabView = new TabView(getContext());
            tabView.setText(pagerAdapter.getPageTitle(i));
            // Each click lambda captures its own copy of the index.
            final int index = i;
            tabView.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(index);
                }
            });
            // Zero width with weight 1 splits the row equally; four tabs each get a quarter.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            adapter.tabViews.add(tabView);
        }
        pager.addOnPageChangeListener(pageChangeListener);
        // The pager fires no onPageSelected for the page it already shows, so the first selection
        // is made here.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < adapter.tabViews.size(); i++) {
            TabView tabView = adapter.tabViews.get(i);
            boolean selected = i == index;
            tabView.setSelected(selected);
            // Unselected tabs are dimmed to 60% opacity.
            tabView.setAlpha(selected ? 1f : 0.6f);
            if (typefaceProvider != null) {
                tabView.setTypeface(typefaceProvider.getTypeface(selected));
            }
        }
        // Triggers dispatchDraw so the indicator moves to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator goes first, so the tab text is drawn over it.
        if (indicatorDrawable != null && selectedIndex >= 0 && selectedIndex < adapter.tabViews.size()) {
            TabView tab = adapter.tabViews.get(selectedIndex);
            // A drawable without its own width, such as an unsized shape reporting -1, spans the
            // tab's full width.
            int width = indicatorDrawable.getIntrinsicWidth() > 0
                    ? indicatorDrawable.getIntrinsicWidth() : tab.getWidth();
            int height = indicatorDrawable.getIntrinsicHeight() > 0
                    ? indicatorDrawable.getIntrinsicHeight()
                    : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    getResources().getDisplayMetrics());
            // Centred under the tab and placed at the bottom of the row. A tab from 0 to 200 with
            // a 40 px indicator gives bounds 80 to 120.
            int centerX = (tab.getLeft() + tab.getRight()) / 2;
            indicatorDrawable.setBounds(centerX - width / 2, getHeight() - height,
                    centerX + width / 2, getHeight());
            indicatorDrawable.draw(canvas);
        }
        // Children are drawn after the indicator, so the text lies on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * The tab views, in page order.
     */
    public static class TabAdapter {
        /**
         * Filled and cleared only by setupWithViewPager.
         */
        public final List<TabView> tabViews = new ArrayList<>();
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Chooses the tabs' typeface; by default the selected tab is bold.
     */
    public interface TypefaceProvider {
        /**
         * A default method, so an empty implementation gives a bold selected tab and a regular one
         * otherwise.
         */
        @NonNull
        default Typeface getTypeface(boolean selected) {
            return selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
    }

    /**
     * Centred, single-line, 14sp text; the width comes from the weight set in setupWithViewPager.
     */
    public static class TabView extends AppCompatTextView {
        public TabView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine();
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }
}
