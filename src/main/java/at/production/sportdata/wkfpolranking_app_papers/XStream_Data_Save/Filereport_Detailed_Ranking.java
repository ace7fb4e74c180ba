/*
 * Wraps the list of detailed ranking entries. The list is null until setRankingEntryDetail runs,
 * and the getter returns that same list, not a copy.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import java.io.Serializable;
import java.util.LinkedList;

public class Filereport_Detailed_Ranking implements Serializable {
    LinkedList<RankingEntryDetail> rankingEntryDetail;

    public LinkedList<RankingEntryDetail> getRankingEntryDetail() {
        return rankingEntryDetail;
    }

    public void setRankingEntryDetail(LinkedList<RankingEntryDetail> rankingEntryDetail) {
        this.rankingEntryDetail = rankingEntryDetail;
    }
}
