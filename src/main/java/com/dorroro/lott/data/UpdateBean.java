package com.dorroro.lott.data;

// A platform's update info, as its server answers it
public final class UpdateBean {
    public int switchFlag;
    public int addOnType;
    /**
     * Missing string fields keep their empty defaults; missing ints read as 0.
     */
    public String platformIP = "";
    public String mainUrl = "";
}
