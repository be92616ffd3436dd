/*
 * Describes one node of a division tree for an outline list: its id, title, parent, depth level,
 * child flag, expansion state and an orgCd string. All values are set through the constructor.
 * Only level and expanded can change afterwards, so a list can toggle or re-indent a node without
 * rebuilding it.
 */
package com.lansatro.tisp.hslib.model;

/**
 * 区划树节点（乡镇/村/组）
 */
public class PDFOutlineElement {
    private String id;
    private String outlineTitle;
    private boolean mhasParent;
    private boolean mhasChild;
    private String parent;
    private int level;
    private boolean expanded;
    private String orgCd;

    public PDFOutlineElement(String id, String outlineTitle, boolean mhasParent, boolean mhasChild,
                             String parent, int level, boolean expanded, String orgCd) {
        this.id = id;
        this.outlineTitle = outlineTitle;
        this.mhasParent = mhasParent;
        this.mhasChild = mhasChild;
        this.parent = parent;
        this.level = level;
        this.expanded = expanded;
        this.orgCd = orgCd;
    }

    public String getId() {
        return id;
    }

    public String getOutlineTitle() {
        return outlineTitle;
    }

    public boolean isMhasChild() {
        return mhasChild;
    }

    public String getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getOrgCd() {
        return orgCd;
    }
}
