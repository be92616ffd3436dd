/*
 * Collects a file sync outcome. The caller sets loadSize and appends ids to the two lists, and
 * getUploadState summarises them.
 */
package com.lansatro.tisp.hslib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件同步结果：总数、成功与失败的文件ID
 */
public class SynchronizeFileResult {
    private int loadSize;
    private final List<String> successIds = new ArrayList<>();
    private final List<String> failIds = new ArrayList<>();

    public int getLoadSize() {
        return loadSize;
    }

    public void setLoadSize(int loadSize) {
        this.loadSize = loadSize;
    }

    public List<String> getSuccessIds() {
        return successIds;
    }

    public List<String> getFailIds() {
        return failIds;
    }

    /**
     * "allsuccess" with no failure, "allfail" when every file failed, otherwise "partsuccess".
     */
    public String getUploadState() {
        if (failIds.isEmpty()) {
            return "allsuccess";
        }
        // With loadSize 5, five failures give "allfail" and two give "partsuccess". If loadSize is
        // never set it stays 0, so any failure gives "allfail".
        return failIds.size() >= loadSize ? "allfail" : "partsuccess";
    }
}
