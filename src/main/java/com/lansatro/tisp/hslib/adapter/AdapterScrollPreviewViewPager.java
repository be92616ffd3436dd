/*
 * Pager adapter that inflates one preview page per image path and loads the file into that page's
 * ImageView. The page is added to the container only when the path at that position is non-null,
 * but the inflated view is returned as the page object in every case.
 */
package com.lansatro.tisp.hslib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.util.ImageLoaderUtils;
import com.lansatro.tisp.hslib.widget.adapter.BasePagerAdapter;

import java.util.List;

public class AdapterScrollPreviewViewPager extends BasePagerAdapter<String> {
    public AdapterScrollPreviewViewPager(Context context, List<String> mLists) {
        super(context, mLists);
    }
    @Override
    protected Object InstantiateItem(ViewGroup container, int position) {
        View itemView = getLayoutInflater().inflate(R.layout.item_preview, container, false);
        ImageView imageView = itemView.findViewById(R.id.wou_item_preview);
        String path = getItem(position);
        if(path != null){
            ImageLoaderUtils.LoaderFile(path, imageView);
            container.addView(itemView);
        }
        return itemView;
    }

}
