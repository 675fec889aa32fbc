package com.allenex.javabean;

/**
 * 城市搜索结果
 */
public class ToastSearchCityResultData {
}
