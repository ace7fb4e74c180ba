/*
 * Shows the ranking of one category as a list of cards, with a drawer of categories, a search
 * filter, a settings screen and a detail screen for each competitor. On creation it downloads the
 * category list for the drawer and, on the first start in the process, the favourite category's
 * ranking. A drawer click, the refresh item or a color change clear the cards and load a category
 * again. Each download ends in setContentData, which appends to the static CardInfo list and
 * passes it to the adapter. CardInfo, WinnerPics, lastCategory, ToolbarTitle and the startUp and
 * changedColor flags are static, so they outlive the instance and carry state into a recreated
 * activity.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.RankingEntry;
import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.Reports;
import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.XMLHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends ActionBarActivity {

    static String base_URL = "http://rankings.example/wkfpolranking";
    protected String test_URL = base_URL + "/ranking_main_competitor_xml.php?ranking_competitor=GER0530";

    protected String TAG = "############## Main";

    /**
     * Category ID last chosen in the drawer or set through setLastCategory. An empty value means
     * none was chosen, and handleColorChanges and the refresh item then fall back to the
     * favourite.
     */
    private static String lastCategory = "";

    /**
     * Full, unfiltered card list shared with the adapter. setupView creates it once per process
     * and recreated instances reuse it. Every load appends to it, so callers clear it first
     * through PrepareAdapter.
     */
    public static List<TournamentInfoSmall> CardInfo;

    /* Competitor pictures, keyed by WKFID */

    private static HashMap<String, Bitmap> WinnerPics;

    private Toolbar toolbar;
    NavigationDrawerFragment drawerFragment;

    private RecyclerView mRecyclerView;           // Declaring RecyclerView
    private RecyclerView.Adapter mAdapter;        // Declaring Adapter For Recycler View
    private RecyclerAdapter rAdapter;
    private RecyclerView.LayoutManager mLayoutManager;    // Declaring Layout Manager as a linear layout manager
    private DrawerLayout drawerLayout;             // Drawer object for Actionbar Toggle purpose

    private Activity activity = this;

    private static String ExtraInfoName = "TournamentCards";
    /**
     * Static so that onResume of a recreated instance restores the drawer's last chosen category
     * name as the title.
     */
    private static String ToolbarTitle = "Polish Karate Union Ranking";

    /**
     * "XXX" is the default when no favourite is stored, and every check against it means that no
     * favourite has been chosen.
     */
    private String FavCategory;

    SharedPreferences preferences;
    SharedPreferences.OnSharedPreferenceChangeListener listener;

    //orientations
    private static int screenOrientation;

    private ActionBarActivity mainActivity = this;
    private SearchView searchView;

    /**
     * Stays true only until the first onResume in this process. While it is true, onCreate loads
     * the favourite and onResume titles the toolbar "Favourite".
     */
    private static Boolean startUp = true;

    /**
     * Set when the settings screen is opened. The next onResume then recreates the activity, and
     * the recreated onCreate clears the flag in handleColorChanges.
     */
    private static boolean changedColor = false;
    private static boolean searchedCompet = false;
    private static boolean backSearched = false;

    int count = 0;

    public static Intent shareIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so anything it applies to the activity is
        // in place before the layout is inflated. PreparePreferences must run before setStartUp
        // and handleColorChanges read FavCategory.
        new SetTheme(this);
        PreparePreferences();
        super.onCreate(savedInstanceState);

        setupView();

        // The drawer's category list is requested only when a network is reported, so offline the
        // drawer stays empty.
        if (CheckInternetConnection())
            refreshHelper(1, null);

        // Must follow setupView, which creates rAdapter, the recycler view and the drawer fragment
        // that these listeners attach to.
        setListeners();

        if (startUp)
            setStartUp();

        Intent intent = getIntent();
        // A query submitted from the search view arrives as an ACTION_SEARCH intent. It is applied
        // here, after setupView has created the adapter it filters.
        handleSearch(intent, savedInstanceState);

        handleAds();

        // Rebuilt with the application context on every creation, so the public static intent does
        // not refer to an activity instance.
        shareIntent = new Intent(getApplicationContext(), FacebookConnect.class);

        if (changedColor)
            handleColorChanges();
    }

    private void PreparePreferences() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        FavCategory = preferences.getString("FavouriteCat", "XXX");
    }

    private void setStartUp() {
        // Nothing is loaded when no favourite is stored, and the user then picks a category from
        // the drawer.
        if (!FavCategory.equals("XXX")) {
            XMLHelper xmlHelper = new XMLHelper(2, FavCategory);
            xmlHelper.setDataDownloadListener(new XMLHelper.DataDownloadListener() {
                @Override
                public void dataDownloadedSuccessfully(Reports report) {
                    setContentData(report);
                }

                @Override
                public void dataDownloadFailed() {

                }
            });
            xmlHelper.execute(getActivity());
        }
    }

    private void handleColorChanges() {
        // Reset first. onResume of the recreated instance would otherwise call recreate() again
        // and loop. The cleared cards are then loaded again: the category picked in the drawer,
        // else the favourite.
        changedColor = false;
        PrepareAdapter();
        rAdapter.setWinnerPics(WinnerPics);
        if (lastCategory.equals("")) setStartUp(); else refreshHelper(2, lastCategory);
    }

    private void handleSearch(Intent intent, Bundle savedInstanceState) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.d(TAG, "Search " + query);
            doSearch(query);
        }
    }

    private void doSearch(String query) {
        // Tells the adapter that it shows a search result. searchedCompet lets onResume note that
        // the user came back from a search.
        rAdapter.setSearched(true);
        searchedCompet = true;

        // Keeps cards whose competitor_name contains the query, ignoring case, in a new list for
        // the adapter. CardInfo stays complete, so an empty query restores every card. For
        // example, the query "OW" keeps a card whose name contains "ow" anywhere.
        if (query.length() > 0) {
            List<TournamentInfoSmall> buffer = new ArrayList<>();
            for (int i = 0; i < CardInfo.size(); i++) {
                if (CardInfo.get(i).competitor_name.toLowerCase().contains(query.toLowerCase())) {
                    buffer.add(CardInfo.get(i));
                }
            }

            rAdapter.setInfos(buffer);
            rAdapter.notifyDataSetChanged();
        } else {
            rAdapter.setInfos(CardInfo);
            rAdapter.notifyDataSetChanged();
        }

    }

    private void handleAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /*
    Checks if device is connected to internet
     */
    private boolean CheckInternetConnection() {
        Boolean isConnected = false;
        // With no active network, getActiveNetworkInfo returns null and the isConnected call
        // throws. The catch then shows the offline toast and false is returned. The "active" log
        // line is written even when a network exists but is not connected.
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            isConnected = netInfo.isConnected();
            Log.d(TAG, "Internet connection is active.");
        } catch (Exception e) {
            Log.d(TAG, "Internet connection is not availiable.");
            Toast.makeText(this, "You're not connected to the internet.", Toast.LENGTH_LONG).show();
        }
        return isConnected;
    }


    /*
    Initialises Views
     */
    private void setupView() {

        // Only the first instance in the process creates the shared list and picture map, so a
        // recreated activity keeps the cards already loaded.
        if (CardInfo == null) {
            CardInfo = new ArrayList<>();
            WinnerPics = new HashMap<>();
        }

        // The exit transition is set on the window so that the detail and about screens, started
        // with scene transition options, animate out of this one.
        Transition ts = TransitionInflater.from(this).inflateTransition(R.transition.transition);
        getWindow().setExitTransition(ts);

        setContentView(R.layout.activity_main);

        setupToolbar();

        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigationdrawerfragment);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerFragment.setUp(drawerLayout, toolbar);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        rAdapter = new RecyclerAdapter(CardInfo, mRecyclerView, this);
        mAdapter = rAdapter;

        mRecyclerView.setAdapter(mAdapter);
        rAdapter.notifyDataSetChanged();
    }

    /*
    Custom toolbar
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /*
    Initialise all the listeners for click and scroll action
     */
    private void setListeners() {

        drawerFragment.getCatlist().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A click clears the cards and records the category's ID and name in the static
                // fields used by refresh and after recreation. It then downloads that category,
                // and setContentData appends the results.
                PrepareAdapter();
                CardInfo.clear();
                drawerLayout.closeDrawers();

                DrawerItem current = (DrawerItem) parent.getItemAtPosition(position);
                lastCategory = current.getCategoryID();
                ToolbarTitle = current.getCategoryName();
                toolbar.setTitle(ToolbarTitle);

                XMLHelper xmlHelper = new XMLHelper(2, current.getCategoryID());
                xmlHelper.setDataDownloadListener(new XMLHelper.DataDownloadListener() {
                    @Override
                    public void dataDownloadedSuccessfully(Reports report) {
                        setContentData(report);
                    }

                    @Override
                    public void dataDownloadFailed() {

                    }
                });
                // getActivity is used because inside the click listener "this" refers to the
                // listener.
                xmlHelper.execute(getActivity());
            }
        });


        /*
        detects when the bottom of the list is reached
         */
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // loading starts true and becomes false the first time the bottom is reached, so "Last
            // Item!" is logged at most once for this listener.
            boolean loading = true;
            //pastVisiblesItems-> items above the visible area
            int visibleItemCount, totalItemCount, pastVisiblesItems;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                if (loading) {
                    // Bottom test, for example: 5 visible rows starting at position 15 in a list
                    // of 20 gives 5 + 15 >= 20.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        loading = false;
                        Log.v(TAG, "Last Item!");

                    }
                }

            }
        });

        /*
        opens the detail view when a card is expanded
         */

        rAdapter.setOnExpandClickListener(new RecyclerAdapter.ExpandClickListener() {
            @Override
            public void buttonClicked(RecyclerAdapter.TournamentCard holder) {
                setDataDetailed(holder);
            }
        });

    }

    /*
    manipulates the dataset to its default status!
     */
    private void PrepareAdapter() {
        // Does nothing before setupView has created the adapter. Otherwise it empties CardInfo and
        // sets the adapter's current position to -1, so the next load starts from an empty list.
        if (rAdapter != null) {
            count = 0;
            CardInfo.clear();
            rAdapter.setmCurrentPosition(-1);
            rAdapter.notifyDataSetChanged();
        }
    }

    /*
    Fills the CardView Data when the data of a category is downloaded
     */
    private void setContentData(Reports report) {
        // A null report changes nothing. Each ranking entry becomes a card appended to CardInfo,
        // and the list is not cleared here. For a rank of 3 the card shows "3.Rank", while
        // rank_number keeps the raw value and total_points carries the "Total Points: " prefix.
        if (report != null) {
            for (RankingEntry entry : report.getReport_RankingCategory().getRankingEntries()) {
                TournamentInfoSmall card = new TournamentInfoSmall();
                card.competitor_name = entry.getName();
                card.WKFID = entry.getWKFID();
                card.rank = entry.getRank() + ".Rank";
                card.rank_number = entry.getRank();
                card.country = entry.getCountry();
                card.total_points = "Total Points: " + entry.getTotalPoints();
                // Only entries with a fighter bitmap add a picture, keyed by WKFID just as the
                // card is.
                if (entry.getFighter() != null)
                    WinnerPics.put(entry.getWKFID(), entry.getFighter());

                card.photo_link = entry.getPHOTO();
                card.CountryCode = entry.getCountryCode();
                CardInfo.add(card);
            }
            rAdapter.setWinnerPics(WinnerPics);
            rAdapter.setInfos(CardInfo);
            rAdapter.notifyDataSetChanged();
            Log.d(TAG, "Finished Fill");

        }
    }

    /*
    Transforms CardView Data to separate activity
     */
    private void setDataDetailed(RecyclerAdapter.TournamentCard holder) {
        // Offline, tapping expand does nothing beyond the toast from CheckInternetConnection.
        if (CheckInternetConnection()) {
            // Passing null shared elements gives a scene transition without a shared view, using
            // the window exit transition set in setupView.
            ActivityOptionsCompat settings = ActivityOptionsCompat.makeSceneTransitionAnimation(this, null);
            Intent acIntent = PrepareIntent(holder);
            startActivity(acIntent, settings.toBundle());
        }
    }

    /*
    Prepares the intent for Explore_Activity
     */
    private Intent PrepareIntent(RecyclerAdapter.TournamentCard holder) {

        // Name and Country are read from the card's text views, so they carry the text as shown.
        // The receiving activity reads the same four keys.
        Intent acIntent = new Intent(this, ExploreActivity.class);

        acIntent.putExtra("WKFID", holder.WKFID);
        acIntent.putExtra("Name", holder.competitor_name.getText());
        acIntent.putExtra("Country", holder.country.getText());
        acIntent.putExtra("Picture", holder.photo_link);

        return acIntent;

    }
    @Override
    protected void onResume() {
        super.onResume();

        //Toolbar Title, pref start values
        toolbar.setTitle(ToolbarTitle);
        // ToolbarTitle starts as the union name and then holds the last drawer choice. On the
        // first resume after start-up the title reads "Favourite" instead, matching the category
        // loaded by setStartUp.
        if (startUp) {
            startUp = false;
            toolbar.setTitle("Favourite");
        }

        if (searchedCompet) {
            Log.d(TAG, "Was in Search this is know back: " + lastCategory);
            backSearched = true;
        }

        // Coming back from the settings screen, recreate runs onCreate again. There SetTheme runs
        // before inflation and handleColorChanges reloads the cards.
        if (changedColor) {
            Log.d(TAG, "Changed Color");
            recreate();
        }
        if(WinnerPics!=null){
            rAdapter.setWinnerPics(WinnerPics);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Binds the search view to this activity's searchable configuration, so submitted queries
        // come back as ACTION_SEARCH intents that handleSearch reads.
        setupSearch(menu);
        return true;
    }

    private void setupSearch(Menu menu) {
        SearchManager search = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search_option).getActionView();
        searchView.setSearchableInfo(search.getSearchableInfo(getComponentName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                // Set before the settings screen opens, so the return through onResume recreates
                // this activity with the new theme.
                changedColor = true;
                Intent myIntent = new Intent(this, MyPrefs.class);

                Bundle mBundle = new Bundle();
                // The settings screen builds its favourite list from these drawer items, which
                // stay null until the category list has been loaded into the drawer.
                mBundle.putSerializable("Categories", drawerFragment.getDrawerItems());
                myIntent.putExtras(mBundle);

                startActivity(myIntent);
                break;

            case R.id.about:
                ActivityOptionsCompat aboutOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, null);
                Intent aboutIntent = new Intent(this, About.class);
                startActivity(aboutIntent, aboutOptions.toBundle());
                break;

            case R.id.refresh:
                // Reloads only when online, the category chosen from the drawer or set through
                // setLastCategory, else the stored favourite. Otherwise the cards stay as they are.
                String category = getLastCategory() != null && getLastCategory() != "" ? getLastCategory() : FavCategory;
                if (CheckInternetConnection() && !category.equals("XXX")) {
                    PrepareAdapter();

                    XMLHelper.refreshClicked = true;
                    refreshHelper(2, category);
                }
                // The toast is shown whether or not a reload was started.
                Toast.makeText(this, "Refresh", Toast.LENGTH_SHORT).show();
                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /*
    Handles the Refresh Button -> First Initialisation
     */
    private void refreshHelper(int code, String categoryID) {
        Log.d(TAG, "refreshHelper initialised :" + code + "  LastCategory: " + categoryID);
        // 1 loads the category list for the drawer, and 2 loads the rankings of the category in
        // categoryID. Any other value does nothing.
        switch (code) {
            case 1:
                XMLHelper xmlHelper = new XMLHelper(1, null);
                xmlHelper.setDataDownloadListener(new XMLHelper.DataDownloadListener() {
                    @Override
                    public void dataDownloadedSuccessfully(Reports report) {

                        // Only a report that carries a category section fills the drawer.
                        if (report.getFileReportCategories() != null) {
                            Log.d(TAG, "refreshHelper dataDownloadedSuccessfully");

                            setListViewData(report);
                        }
                    }

                    @Override
                    public void dataDownloadFailed() {
                        // A failed download only logs through refreshFromDatabase, and nothing
                        // else is loaded in its place.
                        refreshFromDatabase();
                    }
                });
                xmlHelper.execute(this);
                break;

            case 2:
                xmlHelper = new XMLHelper(2, categoryID);
                xmlHelper.setDataDownloadListener(new XMLHelper.DataDownloadListener() {
                    @Override
                    public void dataDownloadedSuccessfully(Reports report) {
                        Log.d(TAG, "refreshHelper dataDownloadedSuccessfully");
                        setContentData(report);
                    }

                    @Override
                    public void dataDownloadFailed() {
                        refreshFromDatabase();
                    }
                });
                xmlHelper.execute(this);
        }

    }

    public void refreshFromDatabase() {
        Log.d(TAG, "refresh Failed");

    }

    /**
     * Lets the anonymous listeners pass the activity where "this" would name the listener.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setListViewData(Reports report) {
        Log.d(TAG, "Report retrieved!");

        if (report.getFileReportCategories().getCategories() != null) {
            Log.d(TAG, "There are Cats");
            drawerFragment.FillDrawerList(report.getFileReportCategories().getCategories(), this);

            // The drawer opens by itself only when nothing has been chosen yet: no drawer category
            // in this process and no stored favourite.
            if (lastCategory.equals("") && FavCategory.equals("XXX"))
                drawerLayout.openDrawer(Gravity.LEFT);

        }
    }

    public static String getLastCategory() {
        return lastCategory;
    }

    /**
     * Static, so code without an activity instance can replace the category that refresh and the
     * color reload fall back on.
     */
    public static void setLastCategory(String settingsCategory) {
        lastCategory = settingsCategory;
    }
}
