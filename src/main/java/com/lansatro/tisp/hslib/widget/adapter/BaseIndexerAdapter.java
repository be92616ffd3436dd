/*
 * Maps fast-scroll section indices to list positions for a searchable adapter. A section index
 * picks a character from "#A-Z". getPositionForSection then scans the items for the first one
 * whose alphabet string starts with that character, taken from ModuleData.getAlphabet or from a
 * Map's "ALPHABET" value. The last position found is kept in lastCompareIndex and returned again
 * when nothing matches.
 */
package com.lansatro.tisp.hslib.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.lansatro.tisp.hslib.model.ModuleData;

import java.util.List;
import java.util.Map;

/**
 * 带有可搜索功能的适配基类
 */

public abstract class BaseIndexerAdapter<T> extends BaseSearchAdapter<T> implements SectionIndexer {

    /**
     * 索引定义
     */
    private String mIndexerString = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 最后一次比较的索引
     */
    private int lastCompareIndex = 0;

    public BaseIndexerAdapter(List<T> mList, Context mContext) {
        super(mList, mContext);
    }

    /**
     * 段落
     * @return
     */
    @Override
    public Object[] getSections() {
        // A null result means this adapter supplies no section labels.
        return null;
    }

    /**
     * 获取段落对应的item索引位置
     * @param sectionIndex
     * @return
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        List<T> values = getLists();
        // Index 0 is '#', which maps to position 0 without any scan.
        if(sectionIndex == 0){
            lastCompareIndex = 0;
        }else {
            if(values != null && values.size() > 0) {
                // sectionIndex must lie in 0..26, since charAt throws beyond that; 3 gives 'C'.
                // Matching is exact, so an alphabet starting with 'c' does not match 'C'.
                char sectionLetter = mIndexerString.charAt(sectionIndex);
                for(int i = 0; i<values.size(); i++){
                    T obj = values.get(i);
                    if(obj instanceof ModuleData) {
                        String firstLetter = ((ModuleData) obj).getAlphabet();
                        // The scan stops at the first match, so when items are in letter order
                        // this is the start of that letter's group.
                        if(!TextUtils.isEmpty(firstLetter) && firstLetter.charAt(0) == sectionLetter) {
                            lastCompareIndex = i;
                            return lastCompareIndex;
                        }
                    }
                    if(obj instanceof Map) {
                        Object alphabet = ((Map) obj).get("ALPHABET");
                        if(alphabet != null && alphabet instanceof String && ((String) alphabet).length() > 0) {
                            String firstLetter = ((String) alphabet);
                            if(firstLetter.charAt(0) == sectionLetter) {
                                lastCompareIndex = i;
                                return lastCompareIndex;
                            }
                        }
                    }
                }
            }
        }
        // With no match or an empty list, the previous result is returned: after jumping to 'D',
        // asking for an absent 'E' stays at the 'D' position.
        return lastCompareIndex;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

}
