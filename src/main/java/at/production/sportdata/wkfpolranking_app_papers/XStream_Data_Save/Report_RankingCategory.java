/*
 * Holds the entries of one ranking category in a list that starts empty and is returned itself,
 * not copied.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import java.util.LinkedList;

public class Report_RankingCategory {
    LinkedList<RankingEntry> rankingEntries=new LinkedList<>();

    public LinkedList<RankingEntry> getRankingEntries() {
        return rankingEntries;
    }
}
