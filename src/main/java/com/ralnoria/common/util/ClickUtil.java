/*
 * Throttles repeated clicks through one static timestamp shared by both checks, so a click
 * accepted by either method resets the window for the other.
 */
package com.ralnoria.common.util;

/**
 * Description :点击方法的工具类
 */
public class ClickUtil {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // Returns true inside 800 ms without moving the timestamp; a zero or negative delta, such
        // as after a clock change, counts as a fresh click.
        if (0 < delta && delta < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 双击间隔为2秒
     *
     * @return 距上次点击已超过2秒时返回true
     */
    public static boolean isDelayClickWithTwoSencond() {
        return isFastDelayTime(2000);
    }

    /**
     * 按指定间隔判断点击
     *
     * @param delayTime 间隔毫秒数
     * @return 距上次点击已超过间隔时返回true
     */
    public static boolean isFastDelayTime(long delayTime) {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // The sense is inverted from isFastDoubleClick: false means too soon, and true records the
        // time.
        if (0 < delta && delta < delayTime) {
            return false;
        }
        lastClickTime = time;
        return true;
    }


}
