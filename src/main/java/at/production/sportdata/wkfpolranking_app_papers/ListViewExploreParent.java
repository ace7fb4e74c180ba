/*
 * Holds a group header's event name and country code; the adapter reads flagcode, lower-cased, to
 * choose the flag asset.
 */
package at.production.sportdata.wkfpolranking_app_papers;

public class ListViewExploreParent
{
    String eventName;
    String flagcode;

    public ListViewExploreParent(String name, String flagcode)
    {
        eventName = name;
        this.flagcode = flagcode;
    }

    public String getEventName() {
        return eventName;
    }

    public String getFlagcode() {
        return flagcode;
    }
}
