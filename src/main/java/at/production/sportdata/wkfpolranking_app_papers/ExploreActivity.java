/*
 * Shows one competitor's profile. Name and country from the intent extras appear at once, then a
 * background task fetches the profile picture and the detailed ranking report. Back on the UI
 * thread, the task fills in the picture, the sum of actual points and an expandable list of
 * events. Extras are read before setupView, because both the text views and the task's arguments
 * use them. The task returns a two-element list, with the bitmap at index 0 and the Reports at
 * index 1, and onPostExecute reads it in that order. all_points lives on the activity and is added
 * to by the task's init.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.RankingEntryDetail;
import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.Reports;
import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.XStreamHelper;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;

public class ExploreActivity extends ActionBarActivity
{
    private String TAG = "###############EXPLORE";

    private String WKFID;
    private String name;
    private String country;
    private String totalpoints;
    private String picture_link;

    private Animation fadein;

    private Toolbar toolbar;
    private SharedPreferences preferences;
    /**
     * Starts at zero for each activity instance; setupView starts one task per onCreate, so the
     * total covers one report.
     */
    private BigDecimal all_points = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        new SetTheme(this);
        super.onCreate(savedInstanceState);

        getBundleExtras();
        setupView();
    }

    private void getBundleExtras()
    {

        final Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras every field stays null.
        if( extras != null)
        {
            WKFID = extras.getString("WKFID");
            name = extras.getString("Name");
            country = extras.getString("Country");
            picture_link = extras.getString("Picture");
        }
    }

    private void setupView()
    {
        // The enter transition is set on the window before setContentView builds the layout.
        setupFade();
        setContentView(R.layout.explorelay);
        setupToolbar();
        setupInits();
        setupTextContent();
    }

    private void setupInits() {
        // The one Animation instance is later started or set on the picture, the total and the
        // list alike.
        fadein = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fadeinanim);
    }

    private void setupTextContent() {

        TextView competname = (TextView) findViewById(R.id.competitor_name_txt_explore);
        TextView countryView = (TextView) findViewById(R.id.country_txt_explore);
        competname.setText(name);
        countryView.setText(country);
        // The task keeps this activity so it can hand it to the adapter for asset access. The
        // picture link and WKFID are passed in that order to match params[0] and params[1].
        ContentDownloader cDownloader = new ContentDownloader();
        cDownloader.setActivity(this);
        cDownloader.execute(picture_link, WKFID);
    }

    private void setupFade()
    {
        Fade fade = new Fade();
        fade.setDuration(1200);
        getWindow().setEnterTransition(fade);
    }

    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The up arrow and its click listener both just perform the same back navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Does the network and report work off the UI thread in doInBackground, then builds the list
     * data and views in onPostExecute. setActivity must be called before execute.
     */
    class ContentDownloader extends AsyncTask<String, Void, LinkedList<Object>>
    {
        private Activity activity;
        private ArrayList<ListViewExploreParent> overViewItems;
        private ArrayList<Object> exploreItems;

        @Override
        protected LinkedList<Object> doInBackground(String... params)
        {
            // The order is fixed: bitmap first, Reports second, because onPostExecute casts by
            // index.
            LinkedList<Object> list = new LinkedList<Object>();
            list.add(MakeBitmap(params[0]));
            list.add(DetailedInfoDownloader(params[1]));
            return list;
        }

        /**
         * Called from doInBackground, so fetching the detailed report runs on the background
         * thread.
         */
        public Reports DetailedInfoDownloader(String WKFID)
        {
            XStreamHelper sHelper = new XStreamHelper(getApplicationContext(), false);
            sHelper.getDetailedInfo(WKFID);
            return sHelper.getReports();
        }

        public Bitmap MakeBitmap(String photo)
        {

            // A link of length 0 or 1 skips the network. Such a link, like an IOException during
            // download, falls through to the bundled user drawable.
            if(photo.length() > 1)
            {
                URL url = null;
                try {
                    url = new URL(photo);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    return bitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.user);
        }

        private void init(Reports reports)
        {
            // One group per ranking entry, each with a single child holding its details
            overViewItems = new ArrayList<ListViewExploreParent>();
            exploreItems = new ArrayList<Object>();

            // Each entry appends to overViewItems and exploreItems together, so index i in one
            // pairs with index i in the other, as the adapter expects, and groups keep the
            // report's order.
            for (RankingEntryDetail rankingEntryDetail : reports.getFilereport_DetailedRanking().getRankingEntryDetail())
            {
                overViewItems.add(new ListViewExploreParent(rankingEntryDetail.getEvent(), rankingEntryDetail.getCountryCode()));
                ArrayList<ListViewExploreItem> groupList = new ArrayList<ListViewExploreItem>();
                // The entry's rank is passed as the result argument, which the adapter shows as
                // "N. Place".
                groupList.add(new ListViewExploreItem(rankingEntryDetail.getCatname(), rankingEntryDetail.getEventdate(), rankingEntryDetail.getEventtype(), rankingEntryDetail.getFightswon(), rankingEntryDetail.getTotalPoints(),
                        rankingEntryDetail.getCountryCode(), rankingEntryDetail.getRank(), rankingEntryDetail.getActualPoints()));
                addToAllPoints(rankingEntryDetail.getActualPoints());
                exploreItems.add(groupList);
            }

        }

        /**
         * all_points adds each entry's points exactly, so fractions are kept: 12.6 and 7.5 give
         * 20.1. A non-numeric string throws NumberFormatException.
         */
        private void addToAllPoints(String actualPoints) {

            all_points = all_points.add(new BigDecimal(actualPoints));
        }

        @Override
        protected void onPostExecute(LinkedList<Object> items)
        {
            super.onPostExecute(items);
            ExpandableListView explv = (ExpandableListView) findViewById(R.id.competitor_fought_list);
            ImageView profilePicture = (ImageView) findViewById(R.id.profile_picture_explore);
            TextView total = (TextView) findViewById(R.id.total_points_txt_explore);

            // Casts match the order built in doInBackground.
            profilePicture.setImageBitmap((Bitmap) items.get(0));
            profilePicture.setBackgroundColor(Color.BLACK);

            profilePicture.startAnimation(fadein);

            // init must run before the total is shown and the adapter is built, since it fills
            // all_points, overViewItems and exploreItems.
            init((Reports) items.get(1));

            // stripTrailingZeros drops trailing zeros, so 20.10 shows as "20.1". toPlainString
            // keeps 100, which stripping turns into 1E+2, printed as "100".
            total.setText("Total Points: " + all_points.stripTrailingZeros().toPlainString());
            total.setAnimation(fadein);

            ExpandableListView_Adapter adapter = new ExpandableListView_Adapter(exploreItems, overViewItems);
            // this.getActivity() returns the activity passed to setActivity, and the inflater
            // comes from the outer activity.
            adapter.SetInflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), this.getActivity());

            explv.setAdapter(adapter);
            explv.setAnimation(fadein);
        }

        public Activity getActivity()
        {
            return activity;
        }

        public void setActivity(Activity activity)
        {
            this.activity = activity;
        }
    }
}
