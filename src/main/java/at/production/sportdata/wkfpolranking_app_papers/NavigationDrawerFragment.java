/*
 * Holds the drawer's list of ranking categories and ties the drawer to the toolbar's toggle
 * button. MainActivity calls setUp once during creation, attaches its click listener through
 * getCatlist and calls FillDrawerList when the category download arrives. Until then drawerItems
 * stays null, and getDrawerItems returns it as null.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.Category;

import java.util.ArrayList;
import java.util.LinkedList;

public class NavigationDrawerFragment extends Fragment {

    private ListView Catlist;

    private ArrayList<DrawerItem> drawerItems;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout mDrawerlayout;

    String TAG = "############# NavigationDrawer";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Catlist is set only here, so getCatlist returns null until the fragment's view has been
        // created.
        Catlist = (ListView) rootView.findViewById(R.id.drawerListSingleLined);

        return rootView;

    }

    public void FillDrawerList(LinkedList<Category> CategoryList, Context context) {
        // Each call replaces both the item list and the adapter. ArrayAdapter with
        // simple_list_item_1 shows each DrawerItem through its toString.
        drawerItems = new ArrayList<>();
        for (Category cat : CategoryList) {
            drawerItems.add(new DrawerItem(cat.getCategoryTitle(), cat.getCategoryID()));
        }

        ArrayAdapter<DrawerItem> arrayAdapter = new ArrayAdapter<DrawerItem>(context, android.R.layout.simple_list_item_1, drawerItems);
        Catlist.setAdapter(arrayAdapter);
    }

    public ListView getCatlist() {
        return Catlist;
    }

    public ArrayList<DrawerItem> getDrawerItems() {
        return drawerItems;
    }

    public void setUp(DrawerLayout layout, Toolbar toolbar) {
        mDrawerlayout = layout;
        // The toggle drives the drawer icon on the toolbar. Its overrides only add a menu refresh
        // and a log line on open and close.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), layout, toolbar, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {   //called when a drawer opens
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();      //calls on CreateOptionsMenu Method
                Log.d(TAG, "OPEN");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
                Log.d(TAG, "CLOSED");
            }
        };

        mDrawerlayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the layout pass, when the drawer's open or closed
        // state is known and the icon can match it.
        mDrawerlayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }
}
