/*
 * Tests the per-card actions on the first category's ranking: each test starts a fresh app on the
 * shipped data file and picks the drawer's first entry. explore presses a card's explore button,
 * hands the intent MainActivity started to a new ExploreActivity and expands every event group so
 * all child rows are laid out; the tests then read the screen as text and compare centre pixels
 * with the project's PNGs. Share is checked through the chooser intent it starts, and explore
 * while offline through the toast and the absence of any started activity.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.LAUNCHER;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.centre;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.centreOfPng;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.launch;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import rankingserver.RankingServer;

/**
 * Native graphics mode makes bitmaps decode and draw real pixels, which centre and centreOfPng
 * need; the 2000dp height lets every card and event row be laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class ExploreShareTest {

    private RankingServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.serve(Paths.get("stubs/server/results.tsv"));
        main = launch(LAUNCHER);
        pick(main, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View card(int position) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /** Presses the card's explore button, starts what it asks for and opens every event group. */
    private ExploreActivity explore(int position) {
        card(position).findViewById(R.id.explore_btn).performClick();
        // getNextStartedActivity only hands over the intent and Robolectric starts nothing by
        // itself, so building the activity here is what runs it.
        ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Launch.settle();
        ExpandableListView events = (ExpandableListView) explore.findViewById(R.id.competitor_fought_list);
        // Groups start collapsed, so their child rows exist only once expanded; the second settle
        // lets the list lay those rows out.
        for (int group = 0; group < events.getExpandableListAdapter().getGroupCount(); group++) events.expandGroup(group);
        Launch.settle();
        return explore;
    }

    @Test
    public void exploreShowsTheCompetitorAndEveryEventWithItsPointsAddedUp() throws Exception {
        // Position 4 is the fifth card, Tomas Novak, the lowest-ranked competitor of the first
        // category.
        ExploreActivity explore = explore(4);

        assertEquals("Tomas Novak", ((TextView) explore.findViewById(R.id.competitor_name_txt_explore)).getText().toString());
        assertEquals("Czech Republic", ((TextView) explore.findViewById(R.id.country_txt_explore)).getText().toString());
        assertEquals("Total Points: 8.5", ((TextView) explore.findViewById(R.id.total_points_txt_explore)).getText().toString());
        assertEquals(centreOfPng("src/main/res/drawable/user.png"), centre((ImageView) explore.findViewById(R.id.profile_picture_explore)));

        ExpandableListView events = (ExpandableListView) explore.findViewById(R.id.competitor_fought_list);
        // Actual points are points times the event factor (Result.actualPoints), so the Austrian
        // Open's 5 points becoming 7.5 implies a factor of 1.5, and 1 + 7.5 gives the 8.5 total
        // asserted above.
        assertEquals("Polish Open | Kumite Male -67kg | 2026-03-14 | POL | Open | Fights won: 0 | Result: participation | "
                + "Total points: 1 | Actual points: 1 | Austrian Open | Kumite Male -67kg | 2026-04-18 | AUT | Open | "
                + "Fights won: 2 | Result: 3. Place | Total points: 5 | Actual points: 7.5 | ", Launch.texts(events));
        assertEquals(centreOfPng("src/main/assets/WKF-Flags/pol.png"), centre((ImageView) events.getChildAt(0).findViewById(R.id.flag_picture_overView)));
    }

    @Test
    public void anEmptyPlaceIsAParticipationAndTheDownloadedPictureShows() throws Exception {
        ExploreActivity explore = explore(1);

        assertEquals(centreOfPng("stubs/server/photos/GER0530.png"), centre((ImageView) explore.findViewById(R.id.profile_picture_explore)));
        // contains, not equals, because this test checks only the event whose place is empty,
        // which is expected to read as participation.
        assertTrue(Launch.texts(explore.findViewById(R.id.competitor_fought_list))
                .contains("Austrian Open | Kumite Male -67kg | 2026-04-18 | AUT | Open | Fights won: 1 | Result: participation | "));
    }

    @Test
    public void exploreIsRefusedOffline() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports no connection; the app is expected to
        // check for this before starting anything.
        shadowOf(cm).setActiveNetworkInfo(null);

        card(0).findViewById(R.id.explore_btn).performClick();

        assertEquals("You're not connected to the internet.", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started at all, not merely a different one.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheCardAsTextInAChooser() {
        card(0).findViewById(R.id.share_btn).performClick();

        // The ACTION_SEND intent is expected inside a chooser, and the chooser carries it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The expected text separates lines with \r\n and has one extra \n after the site line.
        assertEquals("www.rankingapp.example \r\n\nJan Kowalczyk\r\nRank: 1.Rank\r\nCountry: Poland\r\nTotal Points: 24.1",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
