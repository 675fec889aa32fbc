package com.allenex.javabean;

/**
 * 值机专柜数据
 */
public class TravelZhiJiZhuanGuiDataBean {
}
