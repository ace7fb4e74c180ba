/*
 * Holds one event's detail values as strings for a single child row of the expandable list. Every
 * field is set once by the constructor, and the adapter's getChildView reads them through the
 * getters to fill the row's text views. Nothing is parsed here, so values are shown exactly as
 * received.
 */
package at.production.sportdata.wkfpolranking_app_papers;

public class ListViewExploreItem
{
    String cat_name;
    String event_date;
    String event_type;
    String fights_won;
    String total_points;
    String country_code;
    /**
     * Filled from the ranking entry's rank; the adapter treats "" or "0" as a participation with
     * no placing.
     */
    String result;
    String actual_points;

    public ListViewExploreItem(String cat_name, String event_date, String event_type, String fights_won, String total_points, String country_code, String result, String actual_points)
    {
        this.cat_name = cat_name;
        this.event_date = event_date;
        this.event_type = event_type;
        this.fights_won = fights_won;
        this.total_points = total_points;
        this.country_code = country_code;
        this.result = result;
        this.actual_points = actual_points;
    }

    public String getCat_name()
    {
        return cat_name;
    }

    public String getEvent_date()
    {
        return event_date;
    }

    public String getEvent_type()
    {
        return event_type;
    }

    public String getFights_won()
    {
        return fights_won;
    }

    public String getTotal_points()
    {
        return total_points;
    }

    public String getCountry_code()
    {
        return country_code;
    }

    public String getResult()
    {
        return result;
    }

    public String getActual_points()
    {
        return actual_points;
    }
}
