package com.pridelin.pridelin.fragment.appdetail;

import org.json.JSONObject;

/**
 * 对象数据解析器接口。
 * 
 */
public interface Parser {
	/**
	 * 实现者重写此方法以解析对象数据，解析结果交给监听器处理。
	 * 
	 * @param type
	 *            解析的对象类型。
	 * @param obj
	 *            对象数据，JSON的格式。
	 * @param l
	 *            解析结果监听器。
	 * @return 解析后的结果。
	 */
	Result parse(String type, JSONObject obj, ResultListener l);
}
