/*
 * Holds the settings for one file sync with a server and runs either an upload or a download
 * through FileManageAction, reporting progress to a SynInterface listener and, where set, to a
 * SynBfAfhttpInterface hook. Callers set the server URL, app code, table name and listener through
 * the constructor, plus any other fields through setters, and then call upload or downLoad. Both
 * methods do nothing unless passed true. When they run, they call onStart, make the blocking
 * FileManageAction call(s), map the result states "allsuccess", "allfail" or anything else to
 * onSucc and/or onFail, and finish with onComplete.
 */
package com.lansatro.tisp.hslib.db;

import android.text.TextUtils;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.listener.SynBfAfhttpInterface;
import com.lansatro.tisp.hslib.listener.SynInterface;
import com.lansatro.tisp.hslib.model.FileMeta;
import com.lansatro.tisp.hslib.model.SynchronizeFileResult;
import com.lansatro.tisp.hslib.option.FileManageAction;

import java.util.ArrayList;
import java.util.List;

public class PicSync {
	private String moduleName = null;//模块名称
	/**
	 * 活动的URL
	 */
	private String[] activityUrls;
	/**
	 * 服务器URL
	 */
	private String serverUrl = "";
	/**
	 * 监听
	 */
	private SynInterface mSynInterface = null;
	/**
	 * 模块的类型,3：按文件ID上传 其他：按表名（加单据号）上传
	 */
	private int moduleType = 2;
	
	/**
	 * Optional hook: upload passes it the raw SynchronizeFileResult through afterUpLoad, and
	 * downLoad calls beforeDownLoad before anything else, even before onStart.
	 */
	private SynBfAfhttpInterface mSynBfAfhttpInterface = null;
	/**
	 *系统代码 
	 */
	private String appCode = "CM";
	/**
	 * 表名
	 */
	private String tableName = null;
	/**
	 * 文件名
	 */
	private String fileName = null;
	/**
	 * 文件ID
	 */
	private String fileId = null;
	/**
	 * 下载文件的ID组
	 */
	private List<String> groupIds = new ArrayList<>();
	/**
	 * 方法名称
	 */
	private String methodName = "";
	/**
	 * 单据号
	 */
	private String billNo;
	/**
	 * moduleType keeps its default of 2, so upload goes by table unless setModuleType(3) is
	 * called. groupIds starts empty, so downLoad reports a success of 0 files until setGroupIds
	 * supplies IDs.
	 */
	public PicSync(String moduleName, String serverUrl,
			SynInterface mSynInterface,String appCode,String tableName) {
		super();
		this.moduleName = moduleName;
		this.serverUrl = serverUrl;
		this.mSynInterface = mSynInterface;
		this.appCode = appCode;
		this.tableName = tableName;
	}

	public String[] getActivityUrls() {
		return activityUrls;
	}

	public void setActivityUrls(String[] activityUrls) {
		this.activityUrls = activityUrls;
	}


	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}


	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public SynInterface getmSynInterface() {
		return mSynInterface;
	}

	public void setmSynInterface(SynInterface mSynInterface) {
		this.mSynInterface = mSynInterface;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public SynBfAfhttpInterface getmSynBfAfhttpInterface() {
		return mSynBfAfhttpInterface;
	}

	public void setmSynBfAfhttpInterface(
			SynBfAfhttpInterface mSynBfAfhttpInterface) {
		this.mSynBfAfhttpInterface = mSynBfAfhttpInterface;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public List<String> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(List<String> groupIds) {
		this.groupIds = groupIds;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	/**
	 * Runs synchronously on the calling thread. The listener callbacks come in this order:
	 * onStart, then onSucc and/or onFail, then onComplete.
	 */
	public void upload(boolean isFinishing) {
		if(isFinishing){
			if(mSynInterface != null){
				mSynInterface.onStart(null);
			}
			SynchronizeFileResult result = null;
			if(moduleType == 3){//按文件ID上传
				List<FileMeta> fileMetas = new ArrayList<FileMeta>();
				// fileId is passed both as the second and the fourth argument, and the single
				// resulting FileMeta is uploaded as a one-element list.
				FileMeta fileMeta = FileManageAction.getFileMeta(this.appCode, this.fileId, this.fileName, this.fileId);
				fileMetas.add(fileMeta);
				result = FileManageAction.uploadFilebyFileMeta(fileMetas, serverUrl);
			}else{
				// The upload key is tableName with billNo appended when billNo is non-empty, for
				// example "T_X" and "0012" give "T_X0012". The upload is tied to the current
				// user's ID from CmApp.
				result = FileManageAction.uploadFilebyTable(tableName + (TextUtils.isEmpty(billNo)?"":billNo), CmApp.getCurrentUser()
						.getId(), serverUrl);
			}
			if(mSynBfAfhttpInterface != null && result != null){
				mSynBfAfhttpInterface.afterUpLoad(null, result);
			}
			// Only the two exact strings "allsuccess" and "allfail" are told apart; any other
			// state falls into the mixed branch below.
			if("allsuccess".equals(result.getUploadState())){
				if(mSynInterface != null){
					mSynInterface.onSucc(this,result.getLoadSize());
				}
			}else if("allfail".equals(result.getUploadState())){
				StringBuilder fileStrBuilder = new StringBuilder();
				for(int i = 0;i<result.getFailIds().size();i++){
					fileStrBuilder.append(result.getFailIds().get(i));
					fileStrBuilder.append(",");
				}
				// Drops the final comma of the joined list, so the IDs a and b give "a,b," and
				// then "a,b".
				String failIds = fileStrBuilder.toString().substring(0,fileStrBuilder.toString().length()-1);
				if(mSynInterface != null){
					mSynInterface.onFail(":"+failIds);
				}
			}else{
				StringBuilder fileStrBuilder = new StringBuilder();
				for(int i = 0;i<result.getFailIds().size();i++){
					fileStrBuilder.append(result.getFailIds().get(i));
					fileStrBuilder.append(",");
				}
				String failIds = fileStrBuilder.toString().substring(0,fileStrBuilder.toString().length()-1);
				if(mSynInterface != null){
					// For a mixed result the success count is getLoadSize minus the number of
					// failed IDs, for example 5 and 2 give onSucc(this, 3), followed by onFail
					// with the ID list.
					mSynInterface.onSucc(this,result.getLoadSize()-result.getFailIds().size());
					mSynInterface.onFail("："+failIds);
				}
			}
			if(mSynInterface != null){
				mSynInterface.onComplete();
			}
		}
	}
	
	/**
	 * Downloads each group in groupIds in turn on the calling thread, adding up successes and
	 * failed IDs across all groups before reporting once.
	 */
	public void downLoad(boolean isFinishing) {
		if(isFinishing){
			if(mSynBfAfhttpInterface != null){
				mSynBfAfhttpInterface.beforeDownLoad();
			}
			int sucCount = 0;
			List<String> failFiles = new ArrayList<>();
			if(mSynInterface != null){
				mSynInterface.onStart(null);
			}
			SynchronizeFileResult dataPack = null;
			for (String groupId : groupIds) {
				// Null or empty group IDs are skipped without any request, so they count neither
				// as success nor as failure.
				if(!TextUtils.isEmpty(groupId)){
					dataPack = FileManageAction.downLoadFileByGroupId(groupId,serverUrl);
					if("allsuccess".equals(dataPack.getUploadState())){
						sucCount += dataPack.getLoadSize();
					}else if("allfail".equals(dataPack.getUploadState())){
						failFiles.addAll(dataPack.getFailIds());
					}else{
						// Mixed group results add to both totals, which can lead to the
						// partial-failure message below.
						sucCount += dataPack.getLoadSize();
						failFiles.addAll(dataPack.getFailIds());
					}
				} 
			}
			
			// There are four outcomes: only successes gives onSucc with the count, and only
			// failures gives the general failure message. Nothing counted, as with no usable group
			// IDs, gives onSucc with 0. Both, for example 4 successes and 1 failed file, give the
			// partial-failure message.
			if(sucCount > 0 && failFiles.size() <= 0){
				if(mSynInterface != null){
					mSynInterface.onSucc(this,sucCount);
				}
				
			}else if(sucCount <=0 && failFiles.size() > 0){
				if(mSynInterface != null){
					mSynInterface.onFail("图片下载异常,请与管理员联系");
				}
				
			}else if(sucCount == 0 && failFiles.size() == 0){
				if(mSynInterface != null){
					mSynInterface.onSucc(this,sucCount);
				}
				
			}else{
				if(mSynInterface != null){
					mSynInterface.onFail("部分图片下载异常,请与管理员联系");
				}
				
			}
			if(mSynInterface != null){
				mSynInterface.onComplete();
			}
		}
	}
	
	
}
