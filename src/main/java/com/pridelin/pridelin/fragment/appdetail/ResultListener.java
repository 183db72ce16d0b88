package com.pridelin.pridelin.fragment.appdetail;

/**
 * 解析数据监听器。
 * 
 */
public interface ResultListener {
	/**
	 * 实现者重写此方法以处理解析到的结果。<br>
	 * 
	 * @param res
	 *            解析结果。
	 */
	void onResult(Result res);
}
