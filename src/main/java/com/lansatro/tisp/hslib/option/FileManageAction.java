/*
 * Manages photo files attached to a record ("group"): it keeps rows in a FILE_META SQLite table,
 * moves compressed images between a temp directory and a per-app photo directory, and syncs them
 * with a server over HTTP. An editing session runs through an instance. getImageOperations loads
 * the saved photos, compareImageOperations and addImageOperations mark deletions and stage new
 * photos as compressed temp files, and saveOperater then applies those marks to the table and the
 * disk. The static methods upload pending rows as multipart POSTs, send soft-deleted ids to a
 * delete endpoint, and download missing files by GET. Every table access goes through the shared
 * static dbHelper, which has to be assigned before any query; AppName is filled in by the first
 * constructor and is part of every stored file path.
 */
package com.lansatro.tisp.hslib.option;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lansatro.tisp.hslib.config.PathConfig;
import com.lansatro.tisp.hslib.model.FileMeta;
import com.lansatro.tisp.hslib.model.ImageOperation;
import com.lansatro.tisp.hslib.model.SynchronizeFileResult;
import com.lansatro.tisp.hslib.util.ImageLoaderUtils;
import com.lansatro.tisp.hslib.util.TakePicUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class FileManageAction {
	private static String TAG = "FileManageAction";
	private static final int CONNECT_TIME_OUT = 5 * 1000;
	/**
	 * Root of saved photos. getfileUrl builds the final path as SDPATH + AppName + "/" + appCode +
	 * "/" + fileName.
	 */
	private static String SDPATH = PathConfig.PATH_PHOTO_DIR;
	/**
	 * Staging directory for compressed photos that are not yet saved. It is shared by all
	 * instances and created by the constructor.
	 */
	private static String sdTemPath = PathConfig.PATH_PHOTO_TEMP_DIR;
	/**
	 * Static and set only while null, so it keeps the first context's package name even if later
	 * instances are built with other contexts. It is a segment of every permanent path.
	 */
	public static String AppName;
	private static final String GET_REQUEST_METHOD = "GET";
	private static final String POST_REQUEST_METHOD = "POST";
	/**
	 * Multipart boundary. The same value must appear in the Content-Type header and in every part
	 * separator, including the closing delimiter.
	 */
	private static final String BOUNDARY = "----WebKitFormBoundaryDwvXSRMl0TBsL6kW"; 
	/**
	 * Must be assigned by the caller before any method that reads or writes FILE_META; the static
	 * methods use it without a null check.
	 */
	public static SQLiteOpenHelper dbHelper;
	private String groupId;// 归属对象id
	private String oprId;
	private String appCode;
	private String groupTable;
	private Context context;
	/**
	 * When false, new photos reuse groupId as their file id, so a group ends up with a single id.
	 * When true, each photo gets its own random UUID.
	 */
	private boolean isMul;

	/**
	 * Initialises the image loader with the context, records the package name once, and makes sure
	 * the temp directory exists so that compressed copies can be written into it.
	 */
	public FileManageAction(String appCode, String groupId, String groupTable, String oprId, Context context) {

		this.context = context;
		ImageLoaderUtils.init(context);
		if (AppName == null)
			AppName = context.getPackageName();
		this.appCode = appCode;
		this.groupId = groupId;
		this.groupTable = groupTable;
		this.oprId = oprId;
		File tempDir = new File(getTempRoot());
		tempDir.mkdirs();
	}

	/**
	 * Reads only live rows (DATA_STATE='1') of the group; column indexes follow the SELECT order,
	 * e.g. APP_CODE is index 5. GROUP_TABLE and OPR_ID are not loaded, so they stay unset on the
	 * returned metas. With no rows the list is empty.
	 */
	private static List<FileMeta> getFileMetasByGroupId(String groupId) {
		List<FileMeta> fileMetas = new ArrayList<FileMeta>();
		String sql = " SELECT FILE_ID, DT_SYNC_FLAG, DT_SYNC_TIME,DATA_STATE,FILE_NAME,APP_CODE FROM FILE_META WHERE GROUP_ID = ? AND DATA_STATE='1'";
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(groupId) });
		while (c.moveToNext()) {
			FileMeta fileMeta = new FileMeta();
			fileMeta.setAppCode(c.getString(5));
			fileMeta.setGroupId(groupId);
			fileMeta.setFileId(c.getString(0));
			fileMeta.setDtSyncFlag(c.getString(1));
			fileMeta.setDtSyncTime(c.getString(2));
			fileMeta.setDataState(c.getString(3));
			fileMeta.setFileName(c.getString(4));
			fileMetas.add(fileMeta);
		}
		c.close();
		return fileMetas;
	}

	public List<String> getFilesUrl(String groupId) {
		return getfilesUrl(getFileMetasByGroupId(groupId));
	}

	/**
	 * Wraps each live row in an ImageOperation labelled "original"; compareImageOperations later
	 * relabels the ones no longer shown as "deleteOperater".
	 */
	public List<ImageOperation> getImageOperations(String groupId) {
		List<ImageOperation> imageOperationList = new ArrayList<ImageOperation>();
		List<FileMeta> fileMetas = getFileMetasByGroupId(groupId);
		for (FileMeta fileMeta : fileMetas) {
			ImageOperation imageOperation = new ImageOperation();
			imageOperation.setFileMeta(fileMeta);
			imageOperation.setOperater("original");
			imageOperationList.add(imageOperation);
		}
		return imageOperationList;
	}

	/**
	 * A row never uploaded (no DT_SYNC_TIME) is removed outright. A synced row is soft-deleted
	 * (DATA_STATE='0', DT_SYNC_FLAG='0') and restamped with this instance's oprId and groupTable,
	 * so getUploadDeletFileMeta finds it for that table and operator on the next sync. The local
	 * file is removed in both cases, and the method returns true either way.
	 */
	private boolean deletefileMetaFile(FileMeta fileMeta) {
		String sql;
		String[] args;
		if (fileMeta.getDtSyncTime() == null) {
			sql = " delete from FILE_META where  FILE_ID = ? AND APP_CODE = ? AND DATA_STATE='1'";
			args = new String[] { String.valueOf(fileMeta.getFileId()), String.valueOf(fileMeta.getAppCode()) };
		} else {
			sql = " update FILE_META set DATA_STATE='0',DT_SYNC_FLAG='0',OPR_ID=?,GROUP_TABLE=?  where  FILE_ID = ? AND APP_CODE = ?";
			args = new String[] { String.valueOf(this.oprId), String.valueOf(this.groupTable), String.valueOf(fileMeta.getFileId()),
					String.valueOf(fileMeta.getAppCode()) };
		}
		dbHelper.getWritableDatabase().execSQL(sql, args);
		File file = new File(getfileUrl(fileMeta));
		if (file.exists())
			file.delete();
		return true;
	}

	/**
	 * Copies the staged temp file to its permanent path, then inserts or updates the FILE_META row
	 * with DATA_STATE='1' and DT_SYNC_FLAG='0' so that the next uploadFilebyTable picks it up. It
	 * returns false and shows a toast when the copy or the row write fails.
	 */
	private boolean savefileMetaFile(FileMeta fileMeta) {
		FileInputStream inFile;
		try {
			inFile = new FileInputStream(getTempFileUrl(fileMeta));
			FileOutputStream outFile = new FileOutputStream(getfileUrl(fileMeta));
			byte[] buffer = new byte[8192];
			int i = 0;
			int sum = 0;

			while ((i = inFile.read(buffer)) != -1) {
				outFile.write(buffer, 0, i);
				sum += i;
			}
			fileMeta.setFileSize(sum * 8 * 1024);
			inFile.close();
			outFile.close();
		} catch (Exception e) {
			// No row for a photo whose file could not be copied.
			Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		// 如果是存在该图片则更新，不存在则新增
		ContentValues content = new ContentValues();
		content.put("FILE_ID", fileMeta.getFileId());
		content.put("GROUP_ID", fileMeta.getGroupId());
		content.put("APP_CODE", fileMeta.getAppCode());
		content.put("FILE_NAME", fileMeta.getFileName());
		content.put("FILE_SIZE", fileMeta.getFileSize());
		content.put("GROUP_TABLE", fileMeta.getGroupTable());
		content.put("OPR_ID", fileMeta.getOprId());
		content.put("DATA_STATE", "1");
		content.put("DT_SYNC_FLAG", "0");

		long result = -1;
		// The existence check uses FILE_ID alone, so when isMul is false, saving again for the
		// same group updates the existing row instead of adding a second one.
		String sql = " SELECT FILE_ID FROM FILE_META WHERE FILE_ID = ?";
		boolean ok = true;
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(fileMeta.getFileId()) });
		if (c.getCount() != 0) {
			String where = "FILE_ID = ?";
			String[] whereValues = { fileMeta.getFileId() };
			result = dbHelper.getWritableDatabase().update("FILE_META", content, where, whereValues);
		} else {
			result = dbHelper.getWritableDatabase().insert("FILE_META", null, content);
		}
		// insert returns -1 on failure, while update returns an affected-row count, so only a
		// failed insert can reach this branch.
		if (result == -1) {
			Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
			ok = false;
		}
		c.close();
		return ok;

	}

	private List<String> getfilesUrl(List<FileMeta> fileMetas) {
		List<String> filesUrl = new ArrayList<String>();
		for (FileMeta fileMeta : fileMetas) {
			filesUrl.add(getfileUrl(fileMeta));
		}
		return filesUrl;
	}

	/**
	 * Has the side effect of creating the per-app-code directory, so even callers that only test
	 * existence create it. Example: appCode "A" and fileName "x.fhss" give SDPATH + AppName +
	 * "/A/x.fhss".
	 */
	private static String getfileUrl(FileMeta fileMeta) {
		String url = SDPATH + AppName + "/" + fileMeta.getAppCode();
		File file = new File(url);
		if (!file.exists()) {
			file.mkdirs();
		}
		return SDPATH + AppName + "/" + fileMeta.getAppCode() + '/' + fileMeta.getFileName();
	}

	/**
	 * Reconciles the paths the UI shows with the saved and staged sets. photos is mutated: each
	 * matched path is removed, so what remains are new picks, and these are staged through
	 * addImageOperations. Saved originals missing from photos are marked for deletion, while
	 * staged adds that are missing are dropped and their temp files deleted at once. Example:
	 * photos [p1, t2, n3] with original p1 and staged t2 keeps p1 and t2, and n3 is compressed to
	 * a new temp path.
	 */
	public List<String> compareImageOperations(List<String> photos, List<ImageOperation> originalImageOperations, List<ImageOperation> addImageOperations) {
		List<String> newphotos = new ArrayList<String>();
		for (ImageOperation imageOperation : originalImageOperations) {
			String originalUrl = getfileUrl(imageOperation.getFileMeta());
			if (!photos.contains(originalUrl))
				imageOperation.setOperater("deleteOperater");
			else {
				newphotos.add(originalUrl);
				photos.remove(originalUrl);
			}
		}
		// An explicit Iterator is needed because entries are removed during the loop; a for-each
		// loop would throw ConcurrentModificationException.
		Iterator<ImageOperation> iterator = addImageOperations.iterator();
		while (iterator.hasNext()) {
			ImageOperation imageOperation = iterator.next();
			String originalUrl = getTempFileUrl(imageOperation.getFileMeta());
			if (!photos.contains(originalUrl)) {
				iterator.remove();
				File file = new File(originalUrl);
				if (file.exists())
					file.delete();
			} else {
				newphotos.add(originalUrl);
				photos.remove(originalUrl);
			}
		}
		newphotos.addAll(addImageOperations(photos, addImageOperations));
		return newphotos;
	}

	/**
	 * Gives each source photo a fresh FileMeta, compresses it into the temp directory and appends
	 * an "addOperater" operation to the caller's list in place. It returns the temp paths in the
	 * same order. Compression errors are swallowed, so a path is returned even when no file was
	 * written.
	 */
	public List<String> addImageOperations(List<String> photos, List<ImageOperation> addImageOperations) {
		List<String> newphotos = new ArrayList<String>();
		for (String photo : photos) {
			FileMeta fileMeta = getNewFileMeta();
			copyImagetoTemp(photo, fileMeta);
			newphotos.add(getTempFileUrl(fileMeta));
			ImageOperation imageOperation = new ImageOperation();
			imageOperation.setOperater("addOperater");
			imageOperation.setFileMeta(fileMeta);
			addImageOperations.add(imageOperation);
		}
		return newphotos;
	}

	/**
	 * Same flow as the two-argument form, but isNeed and showDatas are passed through to
	 * TakePicUtil.compressPic.
	 */
	public List<String> addImageOperations(List<String> photos, List<ImageOperation> addImageOperations, boolean isNeed, Map<String, String> showDatas) {
		List<String> newphotos = new ArrayList<String>();
		for (String photo : photos) {
			FileMeta fileMeta = getNewFileMeta();
			copyImagetoTemp(photo, fileMeta, isNeed, showDatas);
			newphotos.add(getTempFileUrl(fileMeta));
			ImageOperation imageOperation = new ImageOperation();
			imageOperation.setOperater("addOperater");
			imageOperation.setFileMeta(fileMeta);
			addImageOperations.add(imageOperation);
		}
		return newphotos;
	}

	/**
	 * Errors are swallowed here. A missing temp file only shows up later, when savefileMetaFile
	 * fails to open it.
	 */
	private void copyImagetoTemp(String inSource, FileMeta fileMeta, boolean isNeed, Map<String, String> showDatas) {
		try {
			TakePicUtil.compressPic(getTempFileUrl(fileMeta), inSource, isNeed, showDatas);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the metadata for a new photo from the instance fields. When isMul is false the id
	 * equals groupId, so each new photo of the group gets the same id and file name, and a later
	 * one overwrites the earlier temp file. The name is the id plus ".fhss".
	 */
	private FileMeta getNewFileMeta() {
		FileMeta fileMeta = new FileMeta();
		fileMeta.setAppCode(appCode);
		fileMeta.setGroupId(groupId);
		fileMeta.setGroupTable(groupTable);
		fileMeta.setOprId(oprId);
		if (!isMul()) {
			fileMeta.setFileId(groupId);
		} else {
			fileMeta.setFileId(UUID.randomUUID().toString().replace("-", ""));
		}
		fileMeta.setFileName(fileMeta.getFileId() + ".fhss");
		return fileMeta;
	}

	private void copyImagetoTemp(String inSource, FileMeta fileMeta) {
		try {
			TakePicUtil.compressPic(getTempFileUrl(fileMeta), inSource);
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the same file name as the permanent path, so savefileMetaFile can copy straight across.
	 */
	private String getTempFileUrl(FileMeta fileMeta) {
		return getTempRoot() + "/" + fileMeta.getFileName();
	}

	private String getTempRoot() {
		return sdTemPath;
	}

	public boolean deleteTemRootFile() {
		return deleteDir(new File(getTempRoot()));
	}

	/**
	 * Recurses into subdirectories and returns false as soon as any child call does.
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
					return false;
			}
		}
		return true;
	}

	/**
	 * Processes deletions first, then saves of new photos; operations still labelled "original"
	 * are skipped. The results of the deletes and saves are ignored, so a partial failure is not
	 * reported to the caller.
	 */
	public void saveOperater(List<ImageOperation> originalImageOperations, List<ImageOperation> addImageOperations) {
		for (ImageOperation imageOperation : originalImageOperations) {
			if ("deleteOperater".equals(imageOperation.getOperater()))
				deletefileMetaFile(imageOperation.getFileMeta());
		}
		for (ImageOperation imageOperation : addImageOperations) {
			if ("addOperater".equals(imageOperation.getOperater()))
				savefileMetaFile(imageOperation.getFileMeta());
		}
	}

	/**
	 * Pending uploads are live rows of this table and operator whose DT_SYNC_FLAG is not '1'.
	 */
	private static List<FileMeta> getUploadFileMeta(String tableName, String oprId) {
		List<FileMeta> fileMetas = new ArrayList<FileMeta>();
		String sql = " SELECT FILE_ID, DT_SYNC_FLAG, DT_SYNC_TIME,DATA_STATE,FILE_NAME,GROUP_ID,APP_CODE,OPR_ID FROM FILE_META WHERE  GROUP_TABLE = ? AND OPR_ID = ?"
				+ " AND DT_SYNC_FLAG!='1' AND DATA_STATE='1'";
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(tableName), String.valueOf(oprId) });
		while (c.moveToNext()) {
			FileMeta fileMeta = new FileMeta();
			fileMeta.setAppCode(c.getString(6));
			fileMeta.setGroupId(c.getString(5));
			fileMeta.setFileId(c.getString(0));
			fileMeta.setDtSyncFlag(c.getString(1));
			fileMeta.setDtSyncTime(c.getString(2));
			fileMeta.setDataState(c.getString(3));
			fileMeta.setFileName(c.getString(4));
			fileMetas.add(fileMeta);
		}
		c.close();
		return fileMetas;
	}

	/**
	 * Selects the soft-deleted, unsynced rows that deletefileMetaFile produces, i.e. the ids the
	 * server still has to delete.
	 */
	private static List<FileMeta> getUploadDeletFileMeta(String tableName, String oprId) {
		List<FileMeta> fileMetas = new ArrayList<FileMeta>();
		String sql = " SELECT FILE_ID, DT_SYNC_FLAG, DT_SYNC_TIME,DATA_STATE,FILE_NAME,GROUP_ID,APP_CODE FROM FILE_META WHERE  GROUP_TABLE = ? AND OPR_ID=?"
				+ " AND DT_SYNC_FLAG='0' AND DATA_STATE='0'";
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(tableName), String.valueOf(oprId) });
		while (c.moveToNext()) {
			FileMeta fileMeta = new FileMeta();
			fileMeta.setAppCode(c.getString(6));
			fileMeta.setGroupId(c.getString(5));
			fileMeta.setFileId(c.getString(0));
			fileMeta.setDtSyncFlag(c.getString(1));
			fileMeta.setDtSyncTime(c.getString(2));
			fileMeta.setDataState(c.getString(3));
			fileMeta.setFileName(c.getString(4));
			fileMetas.add(fileMeta);
		}
		c.close();
		return fileMetas;
	}

	/**
	 * Uploads each pending file and records its id in the success or fail list, then sends all
	 * soft-deleted ids in one delete request. loadSize is the number of pending rows. Any
	 * exception ends the work silently and returns the partial result, and the outcome of the
	 * delete step is not reported.
	 */
	public static SynchronizeFileResult uploadFilebyTable(String tableName, String oprId, String serviceUrl ) {
		SynchronizeFileResult uploadFileResult = new SynchronizeFileResult();
		try {
			List<FileMeta> fileMetas = getUploadFileMeta(tableName, oprId);
			uploadFileResult.setLoadSize(fileMetas.size());
			for (FileMeta fileMeta : fileMetas) {
				boolean success = uploadByFilemeta(fileMeta, serviceUrl, true,"");
				if (!success)
					uploadFileResult.getFailIds().add(fileMeta.getFileId());
				else {
					uploadFileResult.getSuccessIds().add(fileMeta.getFileId());
				}
			}
			deleteByFilemetas(getUploadDeletFileMeta(tableName, oprId), serviceUrl);
		} catch (Exception e) {
		}
		return uploadFileResult;
	}
	/**
	 * Uploads caller-supplied metas without touching FILE_META (isInTable false). Files missing on
	 * disk are skipped and land in neither list; loadSize is the total minus skipped files, e.g. 5
	 * metas with 2 missing gives 3.
	 */
	public static SynchronizeFileResult uploadFilebyFileMeta(List<FileMeta> fileMetas, String serviceUrl) {
		SynchronizeFileResult uploadFileResult = new SynchronizeFileResult();
		try {
			int count = 0;
			for (FileMeta fileMeta : fileMetas) {
				File file = new File(getfileUrl(fileMeta));
				if (!file.exists()) {
					count++;
					continue;
				}
				boolean success = uploadByFilemeta(fileMeta, serviceUrl, false, "");
				if (!success)
					uploadFileResult.getFailIds().add(fileMeta.getFileId());
				else {
					uploadFileResult.getSuccessIds().add(fileMeta.getFileId());
				}
			}
			uploadFileResult.setLoadSize(fileMetas.size() - count);
		} catch (Exception e) {
		}
		return uploadFileResult;
	}

	/**
	 * Returns false when no live row has that id, because downLoadFile treats a null meta as
	 * failure.
	 */
	private static boolean downLoadFileByFileId(String fileId, String serviceUrl) {
		return downLoadFile(getFileMetasByFileId(fileId), serviceUrl);
	}

	/**
	 * Returns true as soon as any live row of the group has its file on disk, and false for a
	 * group with no rows.
	 */
	public static boolean groupImgExist(String groupId) {
		boolean ok = false;
		List<FileMeta> fileMetaList = getFileMetasByGroupId(groupId);
		for (FileMeta fileMeta : fileMetaList) {
			File file = new File(getfileUrl(fileMeta));
			if (file.exists()) {
				ok = true;
				break;
			}
		}
		return ok;
	}

	public static SynchronizeFileResult downLoadFileByGroupId(String groupId, String serviceUrl) {
		List<FileMeta> fileMetaList = getFileMetasByGroupId(groupId);
		return downLoadFileByFileMetaList(fileMetaList, serviceUrl);
	}

	/**
	 * Returns the first live row with that id, or null if there is none; the cursor is closed on
	 * both branches.
	 */
	private static FileMeta getFileMetasByFileId(String fileId) {
		String sql = " SELECT FILE_ID, DT_SYNC_FLAG, DT_SYNC_TIME,DATA_STATE,FILE_NAME,GROUP_ID,APP_CODE FROM FILE_META WHERE  FILE_ID = ? AND DATA_STATE='1'";
		Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(fileId) });
		FileMeta fileMeta = new FileMeta();
		if (c.moveToNext()) {
			fileMeta.setAppCode(c.getString(6));
			fileMeta.setGroupId(c.getString(5));
			fileMeta.setFileId(c.getString(0));
			fileMeta.setDtSyncFlag(c.getString(1));
			fileMeta.setDtSyncTime(c.getString(2));
			fileMeta.setDataState(c.getString(3));
			fileMeta.setFileName(c.getString(4));
			c.close();
		} else {
			c.close();
			fileMeta = null;
		}
		return fileMeta;
	}

	/**
	 * GETs /app/downloadFile?fileId=... into the permanent path. A non-200 reply returns false
	 * before the file is created. If the copy fails midway, the partial file is deleted so that
	 * later existence checks don't count it as downloaded. The finally block disconnects on every
	 * path, including the early return.
	 */
	private static boolean downLoadFile(FileMeta fileMeta, String serviceUrl) {
		boolean ok = true;
		if (fileMeta == null)
			ok = false;
		else {
			HttpURLConnection httpURLConnection = null;
			try {

				URL url = new URL(serviceUrl + "/app/downloadFile?" + "fileId=" + fileMeta.getFileId());
				httpURLConnection = (HttpURLConnection) url.openConnection();

				// 设置请求信息
				httpURLConnection.setRequestMethod(GET_REQUEST_METHOD);
				httpURLConnection.setRequestProperty("Content-Encoding", "UTF-8");
				httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
				httpURLConnection.setUseCaches(false);

				if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return false;
				InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
				OutputStream os = new FileOutputStream(getfileUrl(fileMeta));
				byte[] bs = new byte[1024];
				int len;
				while ((len = in.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
				os.close();
				in.close();
			} catch (Exception e) {

				File file = new File(getfileUrl(fileMeta));
				if (file.exists()) {
					file.delete();
				}
				ok = false;

			} finally {
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			}
		}
		return ok;
	}

	/**
	 * Sends one file part, then text parts for appCode, groupId, fileId, fileName and the optional
	 * callbackUrl, then the closing boundary. Success needs HTTP 200 and a JSON "success" value
	 * other than "false". Only then, when isInTable is set, is the row marked synced, so a failed
	 * upload stays pending for the next run. A missing local file writes a log file and returns
	 * false.
	 */
	private static boolean uploadByFilemeta(FileMeta fileMeta, String serviceUrl, boolean isInTable, String callbackUrl) {

		File file = new File(getfileUrl(fileMeta));
		boolean ok = true;
		if (!file.exists()) {
			Log.e(TAG, "uploadByFilemeta:上报文件不存在 ");
			try {
				long now = System.currentTimeMillis();
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
				Date date = new Date(System.currentTimeMillis());
				String time = sDateFormat.format(date);
				String fileName = "crash-" + time + "-" + now + ".log";
				String path = "/mnt/sdcard/icsshs/pda/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				String content = "FileId:" + fileMeta.getFileId() + " uploadByFilemeta:上报文件不存在" + time;
				fos.write(content.getBytes());
				fos.close();

			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured while writing file...", e);
			}
			ok = false;

		} else {
			try {
				URL url = new URL(serviceUrl + "/app/uploadFile?" + fileMeta.getFileId());
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setDoInput(true);
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setRequestProperty("Accept", "*/*");
				httpURLConnection.setRequestProperty("connection", "Keep-Alive");
				httpURLConnection.setRequestProperty("user-agent", "Android WYJ");
				httpURLConnection.setRequestProperty("Charsert", "UTF-8");
				httpURLConnection.setRequestProperty("Accept-Encoding", "gzip,deflate,UTF-8");
				httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				// 设置请求信息
				httpURLConnection.setRequestMethod(POST_REQUEST_METHOD);
				httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
				httpURLConnection.setUseCaches(false);

				// The closing delimiter carries a trailing "--" after the boundary, which marks
				// the end of the multipart body.
				byte[] endData = ("--" + BOUNDARY + "--\r\n").getBytes();// 定义最后数据分隔线

				OutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());

				// 上传图片
				StringBuilder sb = new StringBuilder();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data;name=\"file\";filename=\"" + "file" + "\"\r\n");
				sb.append("Content-Type: multipart/form-data\r\n\r\n");

				byte[] data = sb.toString().getBytes();
				out.write(data);
				InputStream in = new FileInputStream(file);
				int bytes = 0;
				byte[] bufferOut = new byte[1024];
				while ((bytes = in.read(bufferOut)) != -1) {
					out.write(bufferOut, 0, bytes);
				}
				// This CRLF ends the file data before the next part's boundary line.
				out.write("\r\n".getBytes());
				in.close();

				String appCode = fileMeta.getAppCode();
				out.write(getParamByte(out, "appCode", appCode));
				String groupId = fileMeta.getGroupId();
				out.write(getParamByte(out, "groupId", groupId));
				String fileId = fileMeta.getFileId();
				out.write(getParamByte(out, "fileId", fileId));
				String fileName = fileMeta.getFileName();
				out.write(getParamByte(out, "fileName", fileName));
				if (!TextUtils.isEmpty(callbackUrl))
					out.write(getParamByte(out, "callbackUrl", callbackUrl));
				out.write(endData);
				out.flush();
				out.close();

				int statusCode = httpURLConnection.getResponseCode();
				if (statusCode != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "uploadByFilemeta:statusCode:" + statusCode);
					return false;
				}
				// 取得返回一个InputStream对象
				InputStream backIn = new BufferedInputStream(httpURLConnection.getInputStream());
				JSONObject result = new JSONObject(readFromInput(backIn));
				if ("false".equals(result.getString("success"))) {
					Log.e(TAG, "uploadByFilemeta:result" + result.getString("errors"));
					return false;

				}
				if (isInTable) {
					SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					// Stamps the sync time in 24-hour form; the row is matched by FILE_ID and
					// APP_CODE.
					String sql = " update FILE_META set DT_SYNC_FLAG='1',DT_SYNC_TIME = ?  where  FILE_ID = ? AND APP_CODE = ?";
					dbHelper.getWritableDatabase().execSQL(sql, new String[] { timeFormat.format(new Date()), String.valueOf(fileMeta.getFileId()),
							String.valueOf(fileMeta.getAppCode()) });
				}
			} catch (Exception e) {
				Log.e(TAG, "uploadByFilemeta:" + e.getMessage());
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Builds one text part: boundary line, Content-Disposition with the field name, blank line,
	 * value and CRLF. The value is appended as is, so a null value is sent as "null".
	 */
	private static byte[] getParamByte(OutputStream out, String key, String value) {
		StringBuilder sb = new StringBuilder();
		sb.append("--");
		sb.append(BOUNDARY);
		sb.append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"" + key + "\"");
		sb.append("\r\n");
		sb.append("\r\n");
		sb.append(value);
		sb.append("\r\n");
		return sb.toString().getBytes();
	}

	/**
	 * Reads the whole body as UTF-8 and joins the lines with their line breaks dropped. On a read
	 * error it returns whatever was read so far; both the stream and the reader are closed in
	 * finally.
	 */
	private static String readFromInput(InputStream in) {
		StringBuffer sb = new StringBuffer();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String readLine = null;

			while ((readLine = bufferedReader.readLine()) != null)
				sb.append(readLine);
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (bufferedReader != null)
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return sb.toString();
	}

	/**
	 * Sends every id in one form-encoded POST to /app/deleteFile; ids a and b become
	 * "fileIds=a,b". An empty list returns true without any network call. Rows are removed locally
	 * only after HTTP 200 and a "success" other than "false"; otherwise they stay soft-deleted and
	 * are sent again on the next sync.
	 */
	private static boolean deleteByFilemetas(List<FileMeta> fileMetas, String serviceUrl) {
		boolean ok = true;
		if (fileMetas.size() == 0) {
			return true;
		}
		HttpURLConnection httpURLConnection = null;
		try {
			StringBuilder fileIds = new StringBuilder();
			// The flag places a comma before every id except the first.
			boolean flag = false;
			for (FileMeta fileMeta : fileMetas) {
				if (flag)
					fileIds.append(",");
				else {
					flag = true;
				}
				fileIds.append(fileMeta.getFileId());
			}
			URL url = new URL(serviceUrl + "/app/deleteFile");
			httpURLConnection = (HttpURLConnection) url.openConnection();

			StringBuilder sb = new StringBuilder();
			sb.append("fileIds").append("=").append(fileIds.toString());
			byte[] paramBytes = sb.toString().getBytes("utf-8");

			// 设置请求信息
			httpURLConnection.setRequestMethod(POST_REQUEST_METHOD);
			httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			httpURLConnection.setRequestProperty("Accept-Encoding", "UTF-8");
			httpURLConnection.setDoOutput(true);
			OutputStream os = httpURLConnection.getOutputStream();
			os.write(paramBytes);
			os.flush();
			os.close();

			int statusCode = httpURLConnection.getResponseCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream backIn = new BufferedInputStream(httpURLConnection.getInputStream());
			JSONObject result = new JSONObject(readFromInput(new BufferedInputStream(httpURLConnection.getInputStream())));
			if ("false".equals(result.getString("success"))) {
				Log.e(TAG, "uploadByFilemeta:result" + result.getString("errors"));
				return false;
			}
			// On success this removes the soft-deleted rows whose ids were sent.
			String sql = " delete from FILE_META where DATA_STATE='0' AND FILE_ID = ?";
			for (FileMeta fileMeta : fileMetas)
				dbHelper.getWritableDatabase().execSQL(sql, new String[] { fileMeta.getFileId() });
		} catch (Exception e) {

			Log.e(TAG, "uploadByFilemeta:" + e.getMessage());
			ok = false;
		} finally {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
		return ok;
	}

	/**
	 * Builds an in-memory live meta used for path lookups; nothing is written to the table.
	 */
	public static FileMeta getFileMeta(String appCode, String fileId, String fileName, String groupId) {
		FileMeta fileMeta = new FileMeta();
		fileMeta.setAppCode(appCode);
		fileMeta.setFileId(fileId);
		fileMeta.setDataState("1");
		fileMeta.setFileName(fileName);
		fileMeta.setGroupId(groupId);
		return fileMeta;
	}

	
	public static boolean isFileExisted(FileMeta fileMeta){
		return new File(getfileUrl(fileMeta)).exists();
	}
	
	
	/**
	 * Downloads only the files not already on disk. loadSize counts the attempted downloads, e.g.
	 * 4 metas with 1 present gives 3. Only failures are recorded; successful ids are not added to
	 * the result.
	 */
	public static SynchronizeFileResult downLoadFileByFileMetaList(List<FileMeta> fileMetaList, String serviceUrl) {
		SynchronizeFileResult synchronizeFileResult = new SynchronizeFileResult();
		int i = 0;
		for (FileMeta fileMeta : fileMetaList) {
			File file = new File(getfileUrl(fileMeta));
			if (file.exists()) {
				i++;
				continue;
			}
			boolean success = downLoadFile(fileMeta, serviceUrl);
			if (!success) {
				synchronizeFileResult.getFailIds().add(fileMeta.getFileId());
			}
		}
		synchronizeFileResult.setLoadSize(fileMetaList.size() - i);
		return synchronizeFileResult;
	}

	/**
	 * Resolves a permanent path from plain values without a database lookup; the directory for
	 * appCode is created as a side effect.
	 */
	public static String getFileUrl(String appCode, String fileId, String fileName, String groupId) {
		return getfileUrl(FileManageAction.getFileMeta(appCode, fileId, fileName, groupId));
	}

	/**
	 * Only when maxCount is 1 does it look up a live, unsynced row for this app, operator, table
	 * and group. Otherwise, or when nothing matches, it returns an empty string. If several rows
	 * match, the first one the cursor returns is used.
	 */
	public static String getFileFileId(String appCode, String groupId, String oprId, String groupTable,int maxCount) {
		String fileId = "";
		if(maxCount == 1){
			String sql = " SELECT FILE_ID FROM FILE_META  WHERE APP_CODE = ?  AND OPR_ID=?  AND DT_SYNC_FLAG='0'  AND DATA_STATE='1'  and GROUP_TABLE = ?"
					+ "  and GROUP_ID = ? ";
			Cursor c = dbHelper.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(appCode), String.valueOf(oprId),
					String.valueOf(groupTable), String.valueOf(groupId) });
			if (c.moveToFirst()) {
				fileId = c.getString(c.getColumnIndex("FILE_ID"));
			}
			c.close();
		}
		return fileId;
	}

	public boolean isMul() {
		return isMul;
	}

	/**
	 * getNewFileMeta reads this value for each new photo, so it has to be set before any photos
	 * are staged.
	 */
	public void setMul(boolean isMul) {
		this.isMul = isMul;
	}

	public String getAppCode() {
		return appCode;
	}

	/**
	 * Affects only metas created afterwards, including the directory they are saved under;
	 * operations already built keep their old app code.
	 */
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getGroupTable() {
		return groupTable;
	}

	public void setGroupTable(String groupTable) {
		this.groupTable = groupTable;
	}

}
