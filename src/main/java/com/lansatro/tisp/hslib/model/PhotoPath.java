/*
 * Pairs an image path and int id with a nullable Integer check state. The no-argument constructor
 * leaves path and check null.
 */
package com.lansatro.tisp.hslib.model;

/**
 * 一张图片：路径与选中状态（Enumeration.PhotoSelected）
 */
public class PhotoPath {
    private int id;
    private String path;
    private Integer check;

    public PhotoPath() {
    }

    public PhotoPath(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns null until setCheck is called, so unboxing it to an int would throw.
     */
    public Integer getCheck() {
        return check;
    }

    public void setCheck(Integer check) {
        this.check = check;
    }
}
