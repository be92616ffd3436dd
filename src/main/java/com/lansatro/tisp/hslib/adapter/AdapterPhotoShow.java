/*
 * Binds a grid of PhotoPath items in which each cell shows a thumbnail and, when the item is
 * marked checked, a check mark. While currentview is 0, the first cell is drawn as a padded camera
 * icon instead of a photo. Checked photos get a background tinted with the theme's
 * colorPrimaryDark, read through fetchAccentColor. A tap on any cell's image, the camera cell
 * included, goes with its position to the PhotoSelectedListerner.
 */
package com.lansatro.tisp.hslib.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansatro.tisp.hslib.R;
import com.lansatro.tisp.hslib.enums.Enumeration;
import com.lansatro.tisp.hslib.listener.PhotoSelectedListerner;
import com.lansatro.tisp.hslib.listener.TakePhotoListerner;
import com.lansatro.tisp.hslib.model.PhotoPath;
import com.lansatro.tisp.hslib.option.PhotoManagerUtil;
import com.lansatro.tisp.hslib.util.ImageLoaderUtils;
import com.lansatro.tisp.hslib.util.ScreensUtils;
import com.lansatro.tisp.hslib.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public class AdapterPhotoShow extends BaseRecyclerAdapter<PhotoPath> {

    private static final String TAG = AdapterPhotoShow .class.getSimpleName();

    private PhotoSelectedListerner listerner;
    private TakePhotoListerner takePhotoListerner;
    private PhotoManagerUtil managerUtil = PhotoManagerUtil.getInstance();
    /**
     * -1 means no cached color, and fetchAccentColor then reads the theme.
     */
    private int accentColor = -1;
    /**
     * 20dp converted to pixels; for example, density 2.0 gives 40. Field initializers run after
     * the super constructor, so getContext() already returns the context passed in.
     */
    private int paddingSpace = (int) (20 * ScreensUtils.getDensity(getContext()));
    /**
     * At the default value 0, position 0 is drawn as the camera cell.
     */
    private int currentview;
    private int maxcount;

    public AdapterPhotoShow(List<PhotoPath> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_show, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onBindView(RecyclerView.ViewHolder holder, final int position) {
        final PhotoPath item = getItem(position);
        if (item == null) {
            return;
        }

        final ViewHolder vh = (ViewHolder) holder;
        if (vh == null) {
            return;
        }

        // The camera cell still needs a non-null item at position 0, because the null check above
        // returns first.
        if (position == 0&&currentview==0) {
            vh.ivPhoto.setImageResource(R.drawable.item_camera);
            vh.ivPhoto.setPadding(paddingSpace, paddingSpace, paddingSpace, paddingSpace);
        } else {
            // 取消设置的padding，因为core photo默认的padding=20dp
            vh.ivPhoto.setPadding(0, 0, 0, 0);
            ImageLoaderUtils.LoaderFile(item.getPath(),vh.ivPhoto);
            // Unchecked photos keep the plain background. Checked ones get it multiplied by the
            // accent color.
            Drawable mDrawable = getContext().getResources().getDrawable(R.drawable.item_photo_bg);
            if (item.getCheck() == Enumeration.PhotoSelected.CHECKED.getType()) {
                //对imageview设置选中效果
                mDrawable.setColorFilter(new PorterDuffColorFilter(fetchAccentColor(), PorterDuff.Mode.MULTIPLY));
            }
            vh.ivPhoto.setBackground(mDrawable);
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so the cell layout does not
        // shift when the state changes.
        vh.ivSelected.setVisibility(item.getCheck() == Enumeration.PhotoSelected.CHECKED.getType()
                ? View.VISIBLE : View.INVISIBLE);
        vh.ivSelected.setImageResource(R.drawable.n_png_check_black_48);

        // The camera cell also reports here, with position 0, through the same listener.
        vh.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listerner != null) {
                    listerner.onItemClick(item, position);
                }
            }
        });
    }

    public  void setListerner(PhotoSelectedListerner listerner){
        this.listerner=listerner;
    }
    /**
     * 设置拍照按钮的监听器
     * @param listerner
     */
    public void onTakePhotoListerner(TakePhotoListerner listerner){
        this.takePhotoListerner=listerner;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private ImageView ivSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.wou_iv_photo);
            ivSelected = itemView.findViewById(R.id.wou_iv_selected);
        }

    }

    /**
     * Returns accentColor when it holds a value. Otherwise it reads colorPrimaryDark from the
     * context's styled attributes, using 0 when that attribute has no value, and recycles the
     * TypedArray after reading it.
     */
    private int fetchAccentColor() {
        if (accentColor != -1) {
            return accentColor;
        }
        TypedValue typedValue = new TypedValue();
        TypedArray tArray = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimaryDark});
        int color = tArray.getColor(0, 0);
        tArray.recycle();
        return color;
    }
    /**
     * Any value other than 0 turns position 0 into an ordinary photo cell. No notify call is made
     * here.
     */
    public void setCurrentview(int currentview) {
        this.currentview = currentview;
    }
    public int getCurrentview() {
        return currentview;
    }
    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }
}
