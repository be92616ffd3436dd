/*
 * Wraps the Universal Image Loader singleton so callers can show a URL, drawable resource or local
 * file in an ImageView. init configures the singleton once with global defaults: error and stub
 * placeholders and disk caching. Each Loader* call then goes through ImgLoader, which builds
 * per-call options with a chosen placeholder and both caches turned off, overriding those
 * defaults, so the display methods rely on init having run first.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lansatro.tisp.hslib.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * @ClassName: ImageLoaderUtils
 * @Description: 图片加载工具
 */
public class ImageLoaderUtils {
    /**
     * Captured at class load; getInstance returns the same singleton that init later configures,
     * so this reference sees that configuration.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    private static void ImgLoader(ImageView imageView, String url, int defaultImg) {
        // 0 means no placeholder was chosen; icon_stub is then shown for empty URIs, failures and
        // while loading.
        if (defaultImg == 0) {
            defaultImg = R.drawable.icon_stub;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImg) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultImg) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(defaultImg) // 设置图片在下载期间显示的图片
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(url, imageView, options);
    }


    // 初始化
    public static void init(Context context) {
        // The isInited guard makes repeated calls no-ops, so the first Context and configuration
        // stay in force.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions dio = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.icon_error)// 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.icon_error)// 设置图片加载或解码过程中发生错误显示的图片
                    .showImageOnLoading(R.drawable.icon_stub)// 设置图片在下载期间显示的图片
                    .cacheInMemory(false)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // 1.创建ImageLoaderConfiguration.Builder的对象，将配置参数设置给它。
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(3)// 加载线程的优先级
                    .denyCacheImageMultipleSizesInMemory()// 解码图像的大尺寸将在内存中缓存先前解码图像的小尺寸。
                    .tasksProcessingOrder(QueueProcessingType.FIFO)// 设置图片下载和显示的工作队列排序
                    .defaultDisplayImageOptions(dio)// 设置显示图片的参数
                    .build();
            // 2.将配置好的ImageLoaderConfiguration.Builder对象传进ImageLoaderConfiguration类中。
            imageLoader.init(config);// 在程序入口初始化，然后全局都可用
        }
    }

    public static void LoaderDrawable(int drawId,ImageView imageView){
        ImgLoader(imageView,"drawable://"+drawId,0);
    }

    public static void LoaderDrawable(int drawId,ImageView imageView,int defaultImg){
        ImgLoader(imageView,"drawable://"+drawId,defaultImg);
    }

    public static void LoaderDis(String url, ImageView imageView) {
        ImgLoader(imageView, url, 0);
    }

    public static void LoaderBackground(ImageView imageView) {

    }

    public static void LoaderBackground(ImageView imageView, String url) {
        ImgLoader(imageView, url, R.drawable.icon_stub);
    }

    public static void LoaderSpeical(String url, ImageView imageView) {
        ImgLoader(imageView, url, R.drawable.icon_stub);
    }

    public static void LoaderHeader(String url, ImageView imageView) {
        ImgLoader(imageView, url, R.drawable.png_default_head);
    }


    public static void LoaderFile(String filePath,ImageView imageView){
        ImgLoader(imageView, "file://"+filePath, 0);
    }
}
