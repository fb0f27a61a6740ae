package com.lanvelor.fnweb.lib;

/**
 * 非 WebView 的 js 运行环境：调用 js 函数 functionName，参数以逗号连接
 */
public interface JSCallerApi {

	void callToJS(String functionName, String args);
}
