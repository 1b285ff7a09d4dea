/*
 * Builds the app's main menu screen: a banner ad, a two-tab pager (place categories and saved
 * locations), a settings button and a search card. onCreateView loads the banner, fills the pager
 * through setupViewPager and wires both clicks to the shared MainActivity instance, where each
 * click bumps adCounter before it acts. The page-change listener reloads the saved-locations tab
 * whenever that tab becomes the selected page. The lifecycle methods pause, resume and destroy the
 * banner along with the fragment.
 */
package com.valnevia.gpsmaps.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drivingroutedirections.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.valnevia.gpsmaps.activity.MainActivity;
import com.valnevia.gpsmaps.adapter.TabPagerAdapter;
import com.valnevia.gpsmaps.database.DatabaseHelper;
import com.valnevia.gpsmaps.helpers.AdLoadListener;
import com.valnevia.gpsmaps.helpers.AppNameHelper;

public class MainMenuFragment extends Fragment
{
    View rootView;
    FloatingActionButton settingsButton;
    CardView searchCard;
    public DatabaseHelper databaseHelper;
    /**
     * Kept as a field so the page-change listener reaches the same instance that sits in the
     * pager. It is set in setupViewPager before any page can be selected.
     */
    SavedLocationsFragment favouritesFragment;
    AdView adView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    public MainMenuFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main_page, container, false);

        // A new helper is built from the host activity every time the view is created.
        databaseHelper = new DatabaseHelper(getActivity());

        adView = (AdView)rootView.findViewById(R.id.adView);
        // loadBannerAd uses adView, so the lookup above has to come first.
        loadBannerAd();

        tabLayout = (TabLayout) rootView.findViewById(R.id.mainPage_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.mainPage_viewpager);

        // Adding Fragments to viewpager adapter for MainMenu tabs.
        setupViewPager(viewPager);

        // setupWithViewPager builds the tabs from the pager's adapter, so it must run after
        // setupViewPager has set one.
        tabLayout.setupWithViewPager(viewPager);

        settingsButton = (FloatingActionButton)rootView.findViewById(R.id.fab_settings);
        settingsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Increment number of items clicked.
                MainActivity.getInstance().adCounter ++;

                // Toggle Settings Drawer.
                MainActivity.getInstance().toggleDrawer();
            }
        });

        searchCard = (CardView)rootView.findViewById(R.id.card_search);
        searchCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Increment number of items clicked.
                MainActivity.getInstance().adCounter ++;

                // The action is stored on the activity before showAdOrContinue is called, so it is
                // already in place when that call runs.
                MainActivity.getInstance().pendingAction = MainActivity.PendingAction.SEARCH;

                // Launch Search Fragment.
                MainActivity.getInstance().showAdOrContinue();
            }
        });

        return rootView;
    }

    private void setupViewPager(ViewPager viewPager)
    {
        // Initialize fragments.
        favouritesFragment = new SavedLocationsFragment();

        // The pages go to the activity's support fragment manager, not this fragment's own;
        // PoiCategoryFragment2 is a support-library fragment.
        pagerAdapter = new TabPagerAdapter(MainActivity.getInstance().getSupportFragmentManager());

        // The order of addFragment fixes the tab index: the category grid is page 0 and saved
        // locations is page 1. onPageSelected relies on that index.
        pagerAdapter.addFragment(new PoiCategoryFragment2(), getString(R.string.text_tap_title_poi));
        pagerAdapter.addFragment(favouritesFragment, getString(R.string.text_tap_title_favourite));

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Built as a field initializer, so it already exists when setupViewPager registers it from
     * onCreateView.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Index 1 is favouritesFragment only because of the order it was added in
            // setupViewPager; reordering the tabs means changing this number.
            if (position == 1)
            {
                // Update saved locations.
                favouritesFragment.reloadLocations();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Runs on every view creation, so the SDK is initialized and a fresh ad request is sent each
     * time the menu view is rebuilt.
     */
    private void loadBannerAd()
    {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("2C2AAF441428FF3848B8640072BA6B7C")
                .build();

        adView.loadAd(adRequest);

        // [Track Ads]
        adView.setAdListener(new AdLoadListener(getActivity())
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // This is the only line in the class that changes the banner's visibility, so the
                // banner is made visible only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);

                // Track when ad is successfully loaded.
                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Shown (BannerAd)")
                        .setLabel("Menu Page")
                        .build());
            }

            @Override
            public void onAdOpened()
            {
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Failed (BannerAd)")
                        .setLabel("Menu Page")
                        .build());
            }

            @Override
            public void onAdClosed()
            {
            }

            @Override
            public void onAdClicked()
            {
                super.onAdClicked();

                MainActivity.getInstance().tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AppNameHelper.getAppName(MainActivity.getInstance()) + "(AdMob Actions)")
                        .setAction("Click (BannerAd)")
                        .setLabel("Menu Page")
                        .build());
            }
        });
    }

    @Override
    public void onPause()
    {
        // adView is assigned only in onCreateView, so these checks cover a fragment whose view was
        // never built. The ad pauses before the fragment itself does.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The ad resumes after the fragment, the reverse of the order in onPause.
        if (adView != null) adView.resume();
    }

    @Override
    public void onDestroy()
    {
        // The banner is released before the fragment itself is destroyed.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
