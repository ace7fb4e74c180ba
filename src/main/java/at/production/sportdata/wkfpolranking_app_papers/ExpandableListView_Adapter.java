/*
 * Drives an expandable list in which each group header shows an event name with a country flag,
 * and the children under it are detail rows. The group count comes from parentList. The children
 * for a group come from the entry of listItems at the same index, so the two lists are paired by
 * position. SetInflater must be called before the list asks for any view, because both view
 * methods inflate through the inflater and FindFlag reads assets through the activity. getGroup
 * and getChild return null and every id is 0, so rows are told apart only by their positions.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ExpandableListView_Adapter extends BaseExpandableListAdapter
{

    private String TAG = "#####################LIST_ADAPTER: ";

    private Activity activity;
    /**
     * Each entry is one group's children as an ArrayList<ListViewExploreItem>; a null entry gives
     * that group zero children.
     */
    private ArrayList<Object> listItems;
    private LayoutInflater inflater;
    /**
     * Holds one header per group, and its size alone sets how many groups the list shows.
     */
    private ArrayList<ListViewExploreParent> parentList;

    public ExpandableListView_Adapter(ArrayList<Object> listItems, ArrayList<ListViewExploreParent> parent)
    {
        this.listItems = listItems;
        this.parentList = parent;
    }

    /**
     * Both fields stay null until this runs, so it has to come before the adapter is attached and
     * rows are drawn.
     */
    public void SetInflater(LayoutInflater inflater, Activity act)
    {
        this.inflater = inflater;
        this.activity = act;
    }

    @Override
    public int getGroupCount()
    {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        int retValue = 0;
        // A group past the end of listItems reports zero children instead of throwing. For
        // example, with 3 parents but 2 item lists, group 2 simply shows no children.
        if(groupPosition < listItems.size())
        {
            // The cast is unchecked, so an element that is not a list throws ClassCastException
            // here.
            ArrayList<ListViewExploreItem> list = (ArrayList<ListViewExploreItem>) listItems.get(groupPosition);
            if(list != null)
                retValue = list.size();
        }
        return retValue;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled header is reused as is, so the text, padding and flag below are set again on
        // every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listview_item_overview, null);
        // A collapsed header gets 80 px of bottom padding to space it from the next header. An
        // expanded one drops the padding so its children follow directly below it.
        if(isExpanded)
            convertView.setPadding(0,0,0,0);
        else
            convertView.setPadding(0,0,0,80);

        TextView overViewText = (TextView) convertView.findViewById(R.id.exp_overView_text);
        overViewText.setText(parentList.get(groupPosition).eventName);
        FindFlag(convertView, parentList.get(groupPosition).flagcode);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // The list only asks for children below getChildrenCount, so groupPosition is within
        // listItems here.
        ArrayList<ListViewExploreItem> childList = (ArrayList<ListViewExploreItem>) listItems.get(groupPosition);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.listview_item_for_detailedinfo, null);
        TextView Category_name = (TextView) convertView.findViewById(R.id.catname_exp_item);
        TextView Country = (TextView) convertView.findViewById(R.id.eventcountry_exp_item);
        TextView Event_date = (TextView) convertView.findViewById(R.id.eventdate_exp_item);
        TextView Event_type = (TextView) convertView.findViewById(R.id.eventtype_exp_item);
        TextView Fights_won = (TextView) convertView.findViewById(R.id.fightswon_exp_item);
        TextView Total_points = (TextView) convertView.findViewById(R.id.total_points_exp_item);
        TextView Actual_points = (TextView) convertView.findViewById(R.id.actual_points_exp_item);
        TextView Result = (TextView) convertView.findViewById(R.id.result_exp_item);

        if(childList != null)
        {
            Category_name.setText(childList.get(childPosition).getCat_name());
            Event_date.setText(childList.get(childPosition).getEvent_date());
            Country.setText(childList.get(childPosition).getCountry_code());
            Event_type.setText(childList.get(childPosition).getEvent_type());
            Fights_won.setText("Fights won: " + childList.get(childPosition).getFights_won());
            String resulttext = "participation";
            // An empty result or "0" means no placing and is shown as "Result: participation"; a
            // result of "3" is shown as "Result: 3. Place".
            if(!childList.get(childPosition).getResult().equals("") && !childList.get(childPosition).getResult().equals("0"))
            {
                resulttext = childList.get(childPosition).getResult() + ". Place";
            }
            Result.setText("Result: " + resulttext);
            Total_points.setText("Total points: " + childList.get(childPosition).getTotal_points());
            Actual_points.setText("Actual points: " + childList.get(childPosition).getActual_points());
        }
        return convertView;
    }

    /**
     * Puts the country's flag into the header's ImageView, using the activity given to SetInflater
     * to reach the assets.
     */
    private void FindFlag(View convertView, String country)
    {
        ImageView flag = (ImageView) convertView.findViewById(R.id.flag_picture_overView);
        try {
            // Flags are looked up by lower-case code, so "AUT" loads WKF-Flags/aut.png. A missing
            // asset throws IOException, which is caught here, and a recycled header then shows no
            // flag.
            country = country.toLowerCase();
            InputStream asset = activity.getResources().getAssets().open("WKF-Flags/"+country+".png");
            Drawable d = Drawable.createFromStream(asset,null);
            asset.close();
            flag.setImageDrawable(d);
        } catch (IOException e) {
            e.printStackTrace();
            flag.setImageDrawable(null);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Returning false keeps detail rows from being selected, so tapping a child does nothing.
        return false;
    }
}
