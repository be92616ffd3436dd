/*
 * Hosts a grid of selectable items: a BaseRecycleView with a three-column grid manager and an
 * AdapterPickerBox, all built in init. initLayout loads the items, sets single or multiple choice,
 * then preselects codes split from one string. The setters and getters pass through to the
 * adapter, which holds the selection. getCode and getTitle read the "code" and "title" entries of
 * the adapter's selection map, and setValue redraws the list after changing the selection.
 */
package com.lansatro.tisp.hslib.widget.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lansatro.tisp.hslib.adapter.AdapterPickerBox;
import com.lansatro.tisp.hslib.model.ModuleItemView;
import com.lansatro.tisp.hslib.widget.list.BaseRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PtPickerBoxLayout extends LinearLayout {

	private BaseRecycleView recycleView;
	private BaseGridLayoutManager layoutManager;
	private List<ModuleItemView> datas = new ArrayList<>();
	private AdapterPickerBox adapter;
	private Context mContext;

	public PtPickerBoxLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public PtPickerBoxLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	public PtPickerBoxLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	private void init() {
		recycleView = new BaseRecycleView(mContext);
		recycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Three columns by default; setSources narrows this to fit one or two items.
		layoutManager = new BaseGridLayoutManager(mContext, 3);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		recycleView.setLayoutParams(params);
		adapter = new AdapterPickerBox(datas, mContext);
		recycleView.setAdapter(adapter);
		recycleView.setLayoutManager(layoutManager);
		recycleView.setHasFixedSize(true);
		addView(recycleView);
	}

	/**
	 * Function:		初始化列表
	 * @param sources	数据源
	 * @param ifMultiCheck	是否支持多选
	 * @param value		默认选中code，多个选中用splitMark,分隔
	 * @param splitMark	选中code分割符
	 */
	public void initLayout(List<ModuleItemView> sources, boolean ifMultiCheck, String value, String splitMark) {
		setSources(sources);
		setMultiCheck(ifMultiCheck);
		setCode(value, splitMark);
	}

	/**
	 * Function:		初始化列表
	 * @param sources 	数据源
	 * @param ifMultiCheck 是否支持多选
	 * @param value		默认选中code，多个选中用','分隔
	 */
	public void initLayout(List<ModuleItemView> sources, boolean ifMultiCheck, String value) {
		setSources(sources);
		setMultiCheck(ifMultiCheck);
		setCode(value, null);
	}

	/**
	 * Function:		设置组件数据源
	 * @param sources 列表数据
	 */
	private void setSources(List<ModuleItemView> sources) {

		// Null or empty sources leave the current items and span count as they were.
		if (sources != null && !sources.isEmpty() && adapter != null) {
			adapter.clear();
			// After loading, one item gives one column and two give two; three or more keep the
			// span count already set, which is 3 unless an earlier load lowered it.
			adapter.addAll(sources);
			// 判断数量
			if (adapter.getCount() < 2) {
				layoutManager.setSpanCount(1);
			} else if (adapter.getCount() >= 2 && adapter.getCount() < 3) {
				layoutManager.setSpanCount(2);
			}
		}
	}

	/**
	 * Function:		设置分割符号
	 * @param splitMark 多个选中分割符号
	 */
	public void setSplitMark(String splitMark) {

		if (adapter != null) {
			// An empty or null mark falls back to a comma.
			adapter.setSplitMark(TextUtils.isEmpty(splitMark) ? "," : splitMark);
		}
	}

	/**
	 * Function:		是否可用
	 * @param ifEnable  true可用， false不可用
	 */
	public void setEnable(boolean ifEnable) {

		if (adapter != null) {
			adapter.setIfEnable(ifEnable);
		}
	}

	/**
	 * Function:		通过source code设置默认选中项
	 * @param value 	code列表字符串
	 */
	public void setValue(String value) {

		// Always splits on a comma, ignoring any split mark set earlier; an empty value passes
		// null to the adapter.
		setCode(value);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void setCode(String value) {

		if (adapter != null) {
			adapter.setCode(TextUtils.isEmpty(value) ? null : value.split(","));
		}
	}

	/**
	 * Function:		通过source code设置默认选中项
	 * @param value 	code列表字符串
	 * @param splitMark 设置code列表分割符
	 */
	private void setCode(String value, String splitMark) {

		// An empty value changes nothing, not even the split mark, so the earlier selection stays.
		// Example: "01,03" with a null mark sets "," and passes ["01", "03"]; String.split reads
		// the mark as a regular expression.
		if (!TextUtils.isEmpty(value) && adapter != null) {
			adapter.setSplitMark(TextUtils.isEmpty(splitMark) ? "," : splitMark);
			adapter.setCode(value.split(adapter.getSplitMark()));
		}
	}

	/**
	 * Function:		更新选中选项
	 * @param value 	更新code列表
	 * @param splitMark 分割符
	 */
	public void setValue(String value, String splitMark) {

		setCode(value, splitMark);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void setMultiCheck(boolean ifMultiCheck) {

		if (adapter != null) {
			adapter.setIfMultiCheck(ifMultiCheck);
		}
	}

	/**
	 * Function:		注册监听方法
	 * @param listener 监听回调
	 */
	public void setListener(OnPtPickerBoxSelectedListener listener) {

		if (adapter != null) {
			adapter.setListener(listener);
		}
	}

	/**
	 * Function:		获取选中项code
	 * @return 选中项code
	 */
	public String getCode() {

		String result = "";
		if (adapter != null) {
			Map<String, String> check = adapter.getCodes();
			// Map.get returns null, not an empty string, when the map has no "code" entry.
			result = check == null ? "" : check.get("code");
		}
		return result;
	}

	/**
	 * Function:		获取选中标题
	 * @return title
	 */
	public String getTitle() {

		String result = "";
		if (adapter != null) {
			Map<String, String> check = adapter.getCodes();
			result = check == null ? "" : check.get("title");
		}
		return result;
	}

	/**
	 * Function:		获取选中的对象集合
	 * @return 选中对象集合
	 */
	public List<ModuleItemView> getCheckedData() {

		return adapter == null ? null : adapter.getChecks();
	}

	/**
	 * setListener hands this to the adapter, which decides when it is called.
	 */
	public interface OnPtPickerBoxSelectedListener {
		void OnListItemSelected(String code, String title, List<ModuleItemView> checks);
	}
}
