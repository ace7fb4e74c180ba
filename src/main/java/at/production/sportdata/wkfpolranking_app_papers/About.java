/*
 * Builds the about screen: SetTheme runs before the activity is created and its layout inflated,
 * then the layout's toolbar becomes the action bar with an up arrow.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * About screen: names the app and where its data comes from, with the toolbar's back navigation.
 */
public class About extends ActionBarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        new SetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow's click goes to onBackPressed, so pressing it closes this screen just as
        // the back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }
}
