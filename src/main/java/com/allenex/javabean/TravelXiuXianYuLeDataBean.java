package com.allenex.javabean;

/**
 * 休闲娱乐数据
 */
public class TravelXiuXianYuLeDataBean {
}
