/*
 * Pairs a FileMeta with an operation string. The three constants name the operation values, and
 * operater holds one such string, though nothing in this class checks which one it holds.
 */
package com.lansatro.tisp.hslib.model;

/**
 * @Description: app端传入的图片操作实体
 */
public class ImageOperation{

    private FileMeta fileMeta;

    private String operater;

    public static final String addOperater = "addOperater";

    public static final String deleteOperater = "deleteOperater";

    public static final String original = "original";

    public FileMeta getFileMeta() {
        return fileMeta;
    }

    public void setFileMeta(FileMeta fileMeta) {
        this.fileMeta = fileMeta;
    }

    public String getOperater() {
        return operater;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }
}
