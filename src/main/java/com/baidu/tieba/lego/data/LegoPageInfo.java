/*
 * Plain mutable description of a page or tab, filled field by field and then normalised by
 * refresh().
 */
package com.baidu.tieba.lego.data;

/**
 * Which lego page to show: its id, type (1 tabs, else cards), item, page size and params, and its
 * name as a tab.
 */
public class LegoPageInfo {
    public String name;
    public long pageId;
    public int pageType;
    public String itemId;
    public int rn;
    public String params;

    /**
     * Fills what was left unset: no item and no params are empty.
     */
    public LegoPageInfo refresh() {
        // Only nulls are replaced, so refresh() can be called again without harm; it returns this
        // so it can be chained, as in pageTabs.add(tab.refresh()).
        if (itemId == null) {
            itemId = "";
        }
        if (params == null) {
            params = "";
        }
        return this;
    }
}
