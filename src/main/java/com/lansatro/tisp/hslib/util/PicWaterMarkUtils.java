/*
 * Stamps a block of red text onto a photo. getShowData flattens the map into one line per entry.
 * createWaterMark copies the source into a new same-size ARGB_8888 bitmap, draws that text wrapped
 * to the image width along the bottom edge and returns the new bitmap, leaving src as it was.
 */
package com.lansatro.tisp.hslib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;

/**
 * @ClassName: PicWaterMarkUtils
 * @Description: 图片添加水印
 */
public class PicWaterMarkUtils {

    /**
     * 取出拍照时要显示的数据
     *
     * @param datas
     * @return
     */
    private static String getShowData(Map<String, String> datas) {
        StringBuilder result = new StringBuilder();

        if (datas == null) {
            return result.toString();
        }
        for (String key : datas.keySet()) {
            // Key and value are joined with no separator, e.g. {"Time: ": "9:00"} gives "Time:
            // 9:00\n"; lines follow the map's iteration order.
            result.append(key).append(datas.get(key)).append("\n");
        }
        return result.toString();
    }

    /**
     * @param src      要处理的图片
     * @param datas    显示的数据信息
     * @return 添加水印后的图片
     */
    public static Bitmap createWaterMark(Bitmap src, Map<String, String> datas) {

        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bmpTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpTemp);
        TextPaint textPaint = new TextPaint();   //画水印文字
        Typeface font = Typeface.create("宋体", Typeface.BOLD);
        textPaint.setARGB(0xFF, 0xFF, 0x00, 0x00);
        textPaint.setTextSize(48);
        textPaint.setTypeface(font);
        textPaint.setColor(Color.RED);
        textPaint.setAntiAlias(true);
        canvas.drawBitmap(src, 0, 0, textPaint);//画图片
        // Wraps at the image width, and wrapped lines add to the layout's height used below.
        StaticLayout layout = new StaticLayout(getShowData(datas), textPaint, src.getWidth(), Layout.Alignment.ALIGN_NORMAL,
                1.0F, 0.0F, true);
        int layoutHeight = layout.getHeight();
        // Moves the origin so the text's bottom meets the image's bottom; e.g. a 1000-px image
        // with a 120-px layout starts the text at y = 880. A layout taller than the image gets a
        // negative offset and its first lines fall off the top.
        canvas.translate(0, height - layoutHeight);
        canvas.save();
        canvas.restore();
        layout.draw(canvas);
        return bmpTemp;
    }

}
