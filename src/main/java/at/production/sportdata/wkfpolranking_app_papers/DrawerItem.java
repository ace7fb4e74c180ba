/*
 * Holds a category name and ID that are set once in the constructor and never changed; being
 * Serializable lets a list of them ride in an Intent extra.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import java.io.Serializable;

/**
 * One drawer entry: a ranking category's name and ID. The drawer's ArrayAdapter shows toString(),
 * and the list travels to MyPrefs as a Serializable extra.
 */
public class DrawerItem implements Serializable {
    private String categoryName;
    private String categoryID;

    public DrawerItem(String categoryName, String categoryID) {
        this.categoryName = categoryName;
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    /**
     * Only the name, so any list that shows items as text shows no IDs; changing this changes the
     * drawer's labels.
     */
    @Override
    public String toString() {
        return categoryName;
    }
}
