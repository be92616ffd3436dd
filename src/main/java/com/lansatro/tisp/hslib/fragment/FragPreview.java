/*
 * Full-screen image pager whose adapter is given the fragment's own paths list, so setPhotos and
 * any edits made through getPaths change what the adapter shows once it is notified. The view
 * pager exists only after onCreateView, so setPhotos and getCurrentItem must not be called before
 * then.
 */
package com.lansatro.tisp.hslib.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.adapter.AdapterScrollPreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：整屏 ViewPager，删改 getPaths() 后 notifyDataSetChanged 即生效
 */
public class FragPreview extends Fragment {
    private ViewPager viewPager;
    private ArrayList<String> paths = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_preview, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.wou_vp_preview);
        viewPager.setAdapter(new AdapterScrollPreviewViewPager(getContext(), paths));
        return view;
    }

    /**
     * 复制一份，调用方的列表不随删除改变
     */
    public void setPhotos(List<String> photos, int current) {
        paths.clear();
        if (photos != null) {
            paths.addAll(photos);
        }
        // Notifying before setCurrentItem makes the index refer to the new list; ViewPager clamps
        // an out-of-range index to the page count.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(current);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
}
