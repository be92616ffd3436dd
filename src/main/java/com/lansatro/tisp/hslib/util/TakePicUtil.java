/*
 * Shrinks photo files into JPEGs at quality 50, with a downsampling factor taken from the square
 * root of the file size. getSmallBitmap and getSmallBitmapEx write the result to one path, copy it
 * to a second path with copyFile, and ask the media scanner to index both through addPicToGallery.
 * The first of these also deletes the raw source. The compressPic overloads write one output,
 * which can be watermarked. Every method except copyFile swallows failures, printing or logging
 * them, so callers get neither a result nor an exception.
 */
package com.lansatro.tisp.hslib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 
 * 拍照片｡
 * 
 * @category [工具类]
 */
public class TakePicUtil {
	/**
	 * Log tag used by the compressPic methods.
	 */
	private static final String TAG = TakePicUtil.class.getSimpleName();
	
	/**
	 * Reads the raw photo at imgFilePathTmpData, writes a shrunken JPEG to imgFilePath, copies it
	 * to imgFilePathTmp, deletes the raw file and broadcasts both copies. Failures are only
	 * printed.
	 */
	public void getSmallBitmap(Context mContext, String imgFilePathTmpData,
			String imgFilePath,String imgFilePathTmp, int imageViewWidth, int maxImageSize) {
		File file = new File(imgFilePathTmpData); // 获得文件相关的各种相关参数
		long lSize = file.length();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFilePathTmpData, options);
		// Integer division runs before the square root: a 5 MB file gives 5242880/1024/200 = 25,
		// so the sample size is 5. Anything under 200 KB gives 0, which is clamped to 1 below so
		// the image decodes at full size.
		int sampleSize = (int) Math.sqrt(lSize / 1024l / 200l); // 根据图片文件大小计算缩放比例
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		// Must be reset here, because with bounds-only decoding still set the next decodeFile
		// returns no bitmap.
		options.inJustDecodeBounds = false; // 根据option要求从文件读取bitmap
		// If the file cannot be decoded this is null, and the compress call inside the try then
		// throws a NullPointerException that the generic handler catches.
		Bitmap bmSource = BitmapFactory.decodeFile(imgFilePathTmpData,options);
		File imgFile = new File(imgFilePath);
		File imgFileTmp = new File(imgFilePathTmp);
		try {
			FileOutputStream out = new FileOutputStream(imgFile);
			if (bmSource.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
				out.flush();
				out.close();
			}

			// The copy runs after the JPEG is written, so the second path gets the compressed
			// bytes. The raw source is deleted only after both files exist.
			copyFile(imgFile, imgFileTmp);
			File picTmpFile = new File(imgFilePathTmpData);
			picTmpFile.delete();

			addPicToGallery(mContext, imgFile);
			addPicToGallery(mContext, imgFileTmp);

		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			System.out.println("...pic...oom==");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shrink, write, copy and broadcast as getSmallBitmap, but the raw file at
	 * imgFilePathTmpData is left in place.
	 */
	public void getSmallBitmapEx(Context mContext, String imgFilePathTmpData,
			String imgFilePath,String imgFilePathTmp, int imageViewWidth, int maxImageSize) {
		
		File file = new File(imgFilePathTmpData); // 获得文件相关的各种相关参数
		long lSize = file.length();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFilePathTmpData, options);
		int sampleSize = (int) Math.sqrt(lSize / 1024l / 200l); // 根据图片文件大小计算缩放比例
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false; // 根据option要求从文件读取bitmap
		Bitmap bmSource = BitmapFactory.decodeFile(imgFilePathTmpData,options);
		File imgFile = new File(imgFilePath);
		File imgFileTmp = new File(imgFilePathTmp);
		try {
			FileOutputStream out = new FileOutputStream(imgFile);
			if (bmSource.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
				out.flush();
				out.close();
			}
			if (bmSource.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
				out.flush();
				out.close();
			}
			copyFile(imgFile, imgFileTmp);

			addPicToGallery(mContext, imgFile);
			addPicToGallery(mContext, imgFileTmp);

		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			System.out.println("...pic...oom==");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知媒体库扫描照片，使其出现在相册中
	 * 
	 * @param path
	 */
	public static void addPicToGallery(Context context, File path) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(path);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * 把eInSource文件copy到eOutDest下
	 * 
	 * @param eInSource
	 * @param eOutDest
	 */
	public static void copyFile(File eInSource, File eOutDest) throws IOException {
		// Streams eInSource into eOutDest, creating or truncating the destination. The two printed
		// sizes, the available() estimate before and the byte total after, show in the log whether
		// the whole file was copied.
		FileInputStream inFile = null;
		FileOutputStream outFile = null;
		try {
			inFile = new FileInputStream(eInSource);
			outFile = new FileOutputStream(eOutDest);

			byte[] buffer = new byte[8192];
			int count;
			int sum = 0;
			System.out.println("......filesize==========1=="+ inFile.available());
			while ((count = (inFile.read(buffer))) != -1) {
				// Only count bytes are written, because the last read usually fills the buffer
				// only partly.
				outFile.write(buffer, 0, count);
				sum += count;
			}

			System.out.println("......filesize==========2=="+ sum);

			inFile.close();
			outFile.close();
		} catch (Exception e) {
			// Passed on, so getSmallBitmap keeps its source when the copy fails.
			throw e;
		}

	}
	
	/**
	 * 
	 * 压缩图片
	 * @param dstImgPath 目标图片
	 * @param sourcePath 源图片
	 */
	//true 添加水印
	public static void compressPic(String dstImgPath, String sourcePath, boolean isMark, Map<String, String> markMap) {
		// Decodes sourcePath in one pass, downsampled by file size, optionally stamps it through
		// PicWaterMarkUtils.createWaterMark with markMap, and writes a quality-50 JPEG to
		// dstImgPath. Errors are only logged, and finally recycles the bitmap and closes both
		// streams on every path.
		FileInputStream input = null;
		FileOutputStream output = null;
		Bitmap outbitmap = null;
		try {
			File source = new File(sourcePath);
			if (!source.exists()) {
				LogUtils.i(TAG, "sourcePath is no exists --- ");
				return;
			}
			input = new FileInputStream(source);

			int size = input.available();
			// Same integer arithmetic as getSmallBitmap: a 900 KB source gives 921600/1024/200 =
			// 4, so the scale is 2.
			int scale = (int) Math.sqrt(size / 1024 / 200);
			if(scale<=0)
				scale =1;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;
			
			outbitmap = BitmapFactory.decodeStream(input, null, options);
			input.close();
			// A source that is no image decodes to null and, like a missing one, writes nothing.
			if (outbitmap == null)
				return;
			
			if (isMark) {
				outbitmap = PicWaterMarkUtils.createWaterMark(outbitmap, markMap);
			}
			
			//保存修改后的图片
			File outFile = new File(dstImgPath);
			if (outFile.exists()) {
				outFile.delete();
			}
			output = new FileOutputStream(outFile);
			if (outbitmap.compress(Bitmap.CompressFormat.JPEG, 50, output)) {
				output.flush();
				output.close();
			}
			
			if (outbitmap.compress(Bitmap.CompressFormat.JPEG, 50, output)) {
				output.flush();
				output.close();
			}
		} catch (FileNotFoundException e) {
			LogUtils.i(TAG, "FileNotFoundException---" + e.getMessage());
		} catch (IOException e) {
			LogUtils.i(TAG, "IOException---" + e.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			LogUtils.i(TAG, "OutOfMemoryError---" + e.getMessage());
		} finally {
			if (outbitmap != null) {
				outbitmap.recycle();
			}
			
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					LogUtils.i(TAG, "IOException close outputStream---" + e.getMessage());
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtils.i(TAG, "IOException close inputStream---" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Same decode and JPEG write as the watermarking overload, without a mark.
	 */
	public static void compressPic(String dstImgPath, String sourcePath) {
		FileInputStream input = null;
		FileOutputStream output = null;
		Bitmap outbitmap = null;
		try {
			File source = new File(sourcePath);
			if (!source.exists()) {
				LogUtils.i(TAG, "sourcePath is no exists --- ");
				return;
			}
			input = new FileInputStream(source);

			int size = input.available();
			int scale = (int) Math.sqrt(size / 1024 / 200);
			if(scale<=0)
				scale =1;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;
			
			outbitmap = BitmapFactory.decodeStream(input, null, options);
			input.close();
			if (outbitmap == null)
				return;
			
			//保存修改后的图片
			File outFile = new File(dstImgPath);
			if (outFile.exists()) {
				outFile.delete();
			}
			output = new FileOutputStream(outFile);
			if (outbitmap.compress(Bitmap.CompressFormat.JPEG, 50, output)) {
				output.flush();
				output.close();
			}
			
			if (outbitmap.compress(Bitmap.CompressFormat.JPEG, 50, output)) {
				output.flush();
				output.close();
			}
		} catch (FileNotFoundException e) {
			LogUtils.i(TAG, "FileNotFoundException---" + e.getMessage());
		} catch (IOException e) {
			LogUtils.i(TAG, "IOException---" + e.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			LogUtils.i(TAG, "OutOfMemoryError---" + e.getMessage());
		} finally {
			if (outbitmap != null) {
				outbitmap.recycle();
			}
			
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					LogUtils.i(TAG, "IOException close outputStream---" + e.getMessage());
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogUtils.i(TAG, "IOException close inputStream---" + e.getMessage());
				}
			}
		}
	}
}
