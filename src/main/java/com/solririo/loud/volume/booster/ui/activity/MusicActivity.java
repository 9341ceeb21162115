/*
 * Hosts the main music screen, with four tabs (playlists, songs, artists, albums) in a ViewPager
 * driven by a TabSegment strip. The tabs are built only once storage permission is granted, either
 * from the permission request in onCreate or after the user returns from the settings screen;
 * without permission the activity closes. Page selections and the folder, search and back buttons
 * each log an analytics event, and swiping scales the tab labels.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ActivityHelper;
import com.Analytics2;
import com.PermissionConstants;
import com.PermissionManager;
import com.PermissionUtils;
import com.TabBuilder;
import com.TabPagerAdapter;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.tablayout.TabSegment;
import com.solririo.loud.volume.booster.ui.activity.base.BaseMiniPlayerActivity;
import com.solririo.loud.volume.booster.ui.fragment.AlbumFragment;
import com.solririo.loud.volume.booster.ui.fragment.ArtistFragment;
import com.solririo.loud.volume.booster.ui.fragment.PlaylistFragment;
import com.solririo.loud.volume.booster.ui.fragment.SongFragment;

import java.util.List;

public class MusicActivity extends BaseMiniPlayerActivity {

    @BindView(R.id.tab_segment)
    TabSegment mTabSegment;
    @BindView(R.id.vp_music)
    ViewPager mVpMusic;

    private void selectTab(int index) {
        mVpMusic.setCurrentItem(index);
    }

    private void setupTabs() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                TabBuilder.create(this)
                        .add(R.string.playlist, PlaylistFragment.class)
                        .add(R.string.songs, SongFragment.class)
                        .add(R.string.artists, ArtistFragment.class)
                        .add(R.string.albums, AlbumFragment.class)
                        .tabs);
        mVpMusic.setAdapter(pagerAdapter);
        // Keeping every page offscreen means all four fragments stay alive while the user swipes
        // between tabs.
        mVpMusic.setOffscreenPageLimit(pagerAdapter.pages.size());
        mVpMusic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                String page = null;
                // Positions follow the order the tabs were added in setupTabs; any other position
                // leaves page null, so nothing is logged.
                switch (position) {
                    case 0:
                        page = "playlist_tab";
                        break;
                    case 1:
                        page = "songs_tab";
                        break;
                    case 2:
                        page = "artists_tab";
                        break;
                    case 3:
                        page = "albums_tab";
                        break;
                }
                if (!TextUtils.isEmpty(page)) {
                    Analytics2.logEvent(MusicActivity.this, "mp_main_page", page);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
                List<TabSegment.TabView> tabs = mTabSegment.getAdapter().tabViews;
                // The tab views may not all exist yet while the strip is being set up, so scaling
                // waits until there is one view per tab.
                if (tabs == null || tabs.size() < mTabSegment.getTabCount()) {
                    return;
                }

                // Enlarge the current tab and shrink it towards the next one while swiping
                for (int j = 0; j < mTabSegment.getTabCount(); j++) {
                    TabSegment.TabView tabView = tabs.get(j);
                    float scaleX = 1f;

                    // With i the left page and v the swipe fraction, the left tab shrinks from 1.5
                    // to 1 and the next grows from 1 to 1.5; for example at v = 0.4 they are 1.3
                    // and 1.2, and every other tab stays at 1.
                    if (j == i) {
                        scaleX = 1.5f - 0.5f * v;
                    } else if (j == i + 1) {
                        scaleX = 1f + 0.5f * v;
                    }

                    tabView.setScaleX(scaleX);
                    tabView.setScaleY(scaleX);
                }
            }
        });
        mTabSegment.setIndicatorDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tab_indicator, null));
        mTabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
        });
        // Clicking a tab only moves the pager; the page change listener then does the logging.
        mTabSegment.setOnTabClickListener(this::selectTab);
        mTabSegment.setupWithViewPager(mVpMusic);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled. Permission is checked again here, and the activity
        // either builds the tabs or closes.
        if (requestCode == PermissionManager.REQUEST_CODE_SETTINGS) {
            if (PermissionUtils.hasPermission(this, PermissionConstants.PermissionType.STORAGE)) {
                setupTabs();
            } else {
                finish();
            }
        }
    }

    /**
     * openLocalFile, openSearch and onBackPressed are wired to the folder, search and back icons
     * by MusicActivity_ViewBinding.
     */
    @OnClick
    void openLocalFile() {
        startActivity(new Intent(this, LocalFolderActivity.class));
        Analytics2.logEvent(this, "mp_main_page", "folder");
    }

    @OnClick
    void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
        Analytics2.logEvent(this, "mp_main_page", "search");
    }

    @OnClick
    @Override
    public void onBackPressed() {
        // The back event is logged after the default back handling has run.
        super.onBackPressed();
        Analytics2.logEvent(this, "mp_main_page", "back");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityHelper.setUp(this);
        // Views must be bound before the permission callback can run setupTabs, which uses the
        // pager and the tab strip.
        ButterKnife.bind(this);

        PermissionManager.request(this, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                setupTabs();
            }

            @Override
            public void onDenied() {
                finish();
            }
        });
    }
}
