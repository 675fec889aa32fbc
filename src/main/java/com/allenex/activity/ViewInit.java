/*
 * Declares a setup contract whose three step methods may throw checked exceptions.
 */
package com.allenex.activity;

/**
 * Activity,Fragment,Adapter初始化接口
 */
public interface ViewInit {
	/**
	 * 依次调用 initView、initListener、initData
	 */
	void initViewFromXML();

	void initView() throws Exception;

	void initData() throws Exception;

	void initListener() throws Exception;

}
