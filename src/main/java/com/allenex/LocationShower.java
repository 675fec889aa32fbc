/*
 * Callback for anything that displays an InitDataBean location update.
 */
package com.allenex;

import com.allenex.javabean.InitDataBean;

/**
 * 展示定位的信息 ，接口
 */

public interface LocationShower {

    void updateLocationInfo(InitDataBean location);
}
