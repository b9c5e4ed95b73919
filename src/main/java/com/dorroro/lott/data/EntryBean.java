package com.dorroro.lott.data;

import java.util.List;

// The app's entry, as a server answers it
public final class EntryBean {
    /**
     * Gson keeps this empty default when the JSON has no platformIP; tabInfo is then left null.
     */
    public String platformIP = "";
    public List<TabInfo> tabInfo;
}
