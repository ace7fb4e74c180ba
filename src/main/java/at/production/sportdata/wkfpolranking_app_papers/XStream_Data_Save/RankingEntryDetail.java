/*
 * Holds one event result from a competitor's detailed ranking: the event, its date, type and
 * factor, the category, the rank reached, fights won, and total and actual points. Every value is
 * kept as a string, so callers that compare or add points or ranks must parse them first. The
 * class is Serializable and has only String fields, so whole lists of it can go through Java
 * serialization, as the wrapping detailed-ranking report allows.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import java.io.Serializable;

public class RankingEntryDetail implements Serializable {
    String RankingID;
    String Name;
    String Eventdate;
    String Event;
    String Eventtype;
    String Catname;
    String Eventfactor;
    String Category;
    String Rank;
    String Fightswon;
    String TotalPoints;
    String ActualPoints;
    String CountryCode;

    /**
     * Prints the fields unquoted in declaration order; a missing value shows as null.
     */
    @Override
    public String toString() {
        return "RankingEntryDetail{" +
                "RankingID=" + RankingID +
                ", Name=" + Name +
                ", Eventdate=" + Eventdate +
                ", Event=" + Event +
                ", Eventtype=" + Eventtype +
                ", Catname=" + Catname +
                ", Eventfactor=" + Eventfactor +
                ", Category=" + Category +
                ", Rank=" + Rank +
                ", Fightswon=" + Fightswon +
                ", TotalPoints=" + TotalPoints +
                ", ActualPoints=" + ActualPoints +
                ", CountryCode=" + CountryCode +
                '}';
    }

    public String getRankingID() {
        return RankingID;
    }

    public String getName() {
        return Name;
    }

    public String getEventdate() {
        return Eventdate;
    }

    public String getEvent() {
        return Event;
    }

    public String getEventtype() {
        return Eventtype;
    }

    public String getCatname() {
        return Catname;
    }

    public String getEventfactor() {
        return Eventfactor;
    }

    public String getCategory() {
        return Category;
    }

    public String getRank() {
        return Rank;
    }

    public String getFightswon() {
        return Fightswon;
    }

    public String getTotalPoints() {
        return TotalPoints;
    }

    public String getActualPoints() {
        return ActualPoints;
    }

    public String getCountryCode() {
        return CountryCode;
    }
}
