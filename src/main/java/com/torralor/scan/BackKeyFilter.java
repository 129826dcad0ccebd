/*
 * Static back-key check by input device; backKeyCount is public and only declared here.
 */
package com.torralor.scan;

import android.view.KeyEvent;

public final class BackKeyFilter {
    public static int backKeyCount = 0;
    
    /**
     * 判断是否为需屏蔽的返回键：返回键且设备id为3时返回true
     * 
     * @param keyCode
     * @param event
     * @return
     */
    public static boolean isBackKey(int keyCode,final KeyEvent event) {
        // event is only read for back keys, so a null event is fine for any other key code.
        return keyCode == KeyEvent.KEYCODE_BACK?event.getDeviceId() == 3:false;
    }
}
