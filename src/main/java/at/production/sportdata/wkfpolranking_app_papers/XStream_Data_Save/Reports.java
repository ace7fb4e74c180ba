/*
 * Groups the four report types in one result. The fields start null and nothing here sets them, so
 * each getter can return null until code in this package fills the field.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

public class Reports {
    FileReportCategories fileReportCategories;
    Report_Countries report_countries;
    Report_RankingCategory report_RankingCategory;
    Filereport_Detailed_Ranking filereport_DetailedRanking;

    public FileReportCategories getFileReportCategories() {
        return fileReportCategories;
    }

    public Report_RankingCategory getReport_RankingCategory() {
        return report_RankingCategory;
    }

    public Filereport_Detailed_Ranking getFilereport_DetailedRanking() {
        return filereport_DetailedRanking;
    }
}
