/*
 * Collects independent static helpers with no shared state. They read the stored token, package
 * metadata and version, build text spans and drawables, mask and format strings, and query the
 * device for running tasks, services, installed packages and network addresses. RequestInterceptor
 * relies on isHaveToken to decide whether to send the Authorization header.
 */
package com.ralnoria.common.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.ralnoria.common.widget.PreferencesHelper;
import com.ralnoria.common.widget.ToastHelper;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description :通用工具类
 */
public class CommonUtils {


    public static boolean isHaveToken(Context mContext) {
        // A token counts only when the stored string is non-empty, so null and "" both mean no
        // token.
        return !TextUtils.isEmpty(PreferencesHelper.getInstance().getString(mContext, "token"));
    }


    /**
     * 判断集合是否为空
     *
     * @param collection
     * @return
     */
    public static boolean isEmpty(Collection collection) {
        // null is treated as empty, so callers need no separate null check.
        if (null == collection) {
            return true;
        }
        return collection.size() == 0;
    }

    /**
     * 判断数组是否为空。
     *
     * @param arrays
     * @return
     */
    public static boolean isEmpty(Object[] arrays) {
        if (null == arrays) {
            return true;
        }
        return arrays.length == 0;
    }

    /**
     * 获取mata_data 内的字符串值
     *
     * @param context 上下文
     * @param key     键
     * @return 值
     */
    public static String getMeta(Context context, String key) {
        String value = null;
        try {
            // Returns null when the package is not found; if the application has no metadata
            // bundle, metaData is null and the call throws NullPointerException, which is not
            // caught.
            value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取mata_data 内的整型值
     *
     * @param context 上下文
     * @param key     键
     * @return 值
     */
    public static int getIntMeta(Context context, String key) {
        int value = 0;
        try {
            // Returns 0 when the lookup fails; getInt also yields 0 for a missing key, so 0 cannot
            // tell the two apart.
            value = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @return 号
     */
    public static int getVersionCode(Context context) {
        // -1 is returned when the package lookup fails.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // An empty string is returned when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Uses 1024-based units. Example: 500 gives "500B", 1536 gives "1.50K", 1048576 gives "1.00M",
     * and a negative size gives "0B".
     */
    public static String convertFileSize(long size) {
        String sizeString = "";
        long kb = 1024;
        long m = kb * 1024;
        long g = m * 1024;

        if (size < kb) {
            if (size <= 0) {
                size = 0;
            }
            sizeString = size + "B";
        } else {
            // The "#.00" pattern always prints two decimals.
            DecimalFormat df = new DecimalFormat("#.00");
            if (size < m) {
                sizeString = df.format((double) size / kb) + "K";
            } else if (size < g) {
                sizeString = df.format((double) size / kb / kb) + "M";
            } else {
                sizeString = df.format((double) size / kb / kb / kb) + "G";
            }
        }
        return sizeString;
    }

    /**
     * 开启软键盘.
     *
     * @param activity
     * @param editText
     */
    public static void showSoftInput(Context activity, View editText) {
        // 获取焦点并且打开软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);// 强制进入键盘
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param editText
     */
    public static void hideSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);// 强制隐藏键盘
        // The window token comes from the given view, so that view must be attached to a window
        // for the keyboard to close.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * 设置控件文本
     *
     * @param changedY
     * @param value
     */
    public static void setTextViewValue(TextView changedY, String value) {
        // null and "" both clear the text, so a null value never reaches setText.
        if (TextUtils.isEmpty(value)) {
            changedY.setText("");
        } else {
            changedY.setText(value);
        }
    }

    /**
     * 设置hint的文本大小
     *
     * @param hintText 提示文本
     * @param textSize 文本大小
     * @return
     */
    public static CharSequence getHintModifySize(String hintText, int textSize) {
        SpannableString spannableString = new SpannableString(hintText);
        // The true flag makes textSize a dp value; the result is wrapped in an immutable
        // SpannedString.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(spannableString);
    }

    /**
     * 修改文本颜色
     *
     * @param tv
     * @param text
     * @param keyword
     * @param color
     */
    public static void modifyColor(TextView tv, String text, String keyword, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            tv.setText(text);
            return;
        }

        // Matching is case-insensitive and colours only the first occurrence. Example: text "Hello
        // World" with keyword "world" gives start 6 and end 11.
        int start = text.toLowerCase().indexOf(keyword.toLowerCase());
        if (start < 0) {
            tv.setText(text);
            return;
        }

        int end = start + keyword.length();
        SpannableString s = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        s.setSpan(span
                , start
                , end
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tv.setText(s);
    }

    /**
     * 修改多个关键字的文本颜色
     */
    public static void modifyMultiColor(TextView tv, String text, List<String> keyword, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString s = new SpannableString(text);
        // Each keyword colours only its first match and empty keywords are skipped; if any keyword
        // is not found, the plain text is shown and spans already set are dropped.
        for (String kw : keyword) {
            if (TextUtils.isEmpty(kw)) {
                continue;
            }
            int start = text.toLowerCase().indexOf(kw.toLowerCase());
            if (start < 0) {
                tv.setText(text);
                return;
            }
            int end = start + kw.length();
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            s.setSpan(span
                    , start
                    , end
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        tv.setText(s);
    }

    /**
     * 通过android.os.Environment.getExternalStorageDirectory()获取sd卡位置：
     */
    public static File getVideoPicPath() {
        // A fixed folder is created under the external storage root when it is missing; the result
        // of mkdirs is ignored.
        File rootFile = new File(Environment.getExternalStorageDirectory(), "dalong");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        return rootFile;
    }

    /**
     * 获取文件的全路径
     *
     * @return
     */
    public static String getFullVideoPath() {
        // The name is the current time in milliseconds with an .mp4 extension; only the path is
        // built and no file is created.
        return getVideoPicPath().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 获取加密身份证号
     *
     * @param idCardNo
     * @return
     */
    public static String getNewIdCard(String idCardNo) {
        // An 8-character input keeps its first two characters and the characters at indexes 6 and
        // 7, so "12345678" becomes "12****78". Longer input keeps the first six characters and the
        // same two characters at indexes 6 and 7. Input shorter than 8 throws
        // StringIndexOutOfBoundsException.
        if (idCardNo.length() == 8) {
            return idCardNo.substring(0, 2) + "****" + idCardNo.substring(6, 8);
        }
        return idCardNo.substring(0, 6) + "****" + idCardNo.substring(6, 8);
    }

    public static boolean isTop(Context context, Intent intent) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and its top activity is compared with the component of
        // the intent.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo.size() > 0) {
            ComponentName cn = runningTaskInfo.get(0).topActivity;
            if (cn.equals(intent.getComponent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证邮箱格式
     * @param email
     * @return
     */
    public static boolean isEmail(String email){
        if (email==null){
            return false;
        }
        //\\w:字母、数字或下划线
        String pattern = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(email);
        if (m.matches()){
            return true;
        }else {
            return false;
        }
    }

    public static String base64Encode(String src) {
        if (src == null) {
            return null;
        }
        // getBytes uses the platform default charset, and the DEFAULT flag adds line breaks, so
        // the output ends with a newline.
        return Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
    }

    public static String base64Decode(String src) {
        if (src == null) {
            return null;
        }
        return new String(Base64.decode(src.getBytes(), Base64.DEFAULT));
    }

    /**
     * 检测某Service是否正在运行
     *
     * @param context          上下文
     * @param serviceClassName Service的全类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // An empty or null class name returns false. The check then scans at most 30 running
        // services for an exact class-name match.
        if (("").equals(serviceClassName) || serviceClassName == null) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds "imei||ipv6||width*height||android". The address string keeps the text after the
     * first "&", drops its last character and is then cut at the first "/"; without a "/" the cut
     * throws StringIndexOutOfBoundsException.
     */
    public static String getSY(Context activity) {
        String imei = SystemUtil.getIMEI(activity);
        StringBuffer sf = new StringBuffer();
        sf.append(imei + "||");

        GetIPv6Address getIPv6Address = new GetIPv6Address();
        String ipv6AddrString = getIPv6Address.getIpv6AddrString();
        ipv6AddrString = ipv6AddrString.substring(ipv6AddrString.indexOf("&") + 1, ipv6AddrString.length() - 1);
        ipv6AddrString = ipv6AddrString.substring(0, ipv6AddrString.indexOf("/"));
        sf.append(ipv6AddrString + "||");
        sf.append(ScreenUtils.getScreenWidth(activity) + "*" + ScreenUtils.getScreenHeight(activity) + "||");
        sf.append("android");
        return sf.toString();
    }

    /**
     * Keeps the first three characters and the characters from index 7 onward, and replaces the
     * middle with four asterisks. Example: "12345678901" becomes "123****8901", "12345" becomes
     * "123****", and a string of three characters or fewer is returned as it is.
     */
    public static String maskTel(String tel) {
        if (android.text.TextUtils.isEmpty(tel)) {
            return "";
        }
        if (tel.length() <= 3) {
            return tel;
        }
        String prefix = tel.substring(0, 3);
        if (tel.length() <= 7) {
            return prefix + "****";
        }
        String suffix = tel.substring(7);
        return prefix + "****" + suffix;
    }

    /**
     * 获取当前本地ip ipv4
     *
     * @return
     */
    public static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }

    public static void copy(Context context, String content) {
        //得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed, and the toast shows on every call without checking the copied
        // content.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
        ToastHelper.show("复制成功");
    }

    //xml获取背景
    public static Drawable getBgDrawable(Context context, String color,int radius) {
        // An empty color falls back to the first entry of getColors; a string that parseColor
        // cannot read throws IllegalArgumentException. The radius is converted from dp to px, and
        // the eight values set the x and y radii of all four corners to the same value.
        int bgColor = TextUtils.isEmpty(color) ? Color.parseColor(getColors().get(0)) : Color.parseColor(color);
        int radiusValue = ScreenUtils.dip2px(context, radius);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        drawable.setCornerRadii(new float[]{(float) radiusValue, (float) radiusValue, (float) radiusValue,
                (float) radiusValue, (float) radiusValue, (float) radiusValue, (float) radiusValue, (float) radiusValue});
        return drawable;
    }

    public static List<String> getColors(){
        // A new list is built on each call; the order matters because getBgDrawable uses index 0
        // as the default colour.
        List<String> list = new ArrayList<>();
        list.add("#597DEC");
        list.add("#9454D7");
        list.add("#6446CD");
        list.add("#FF8C71");
        return list;
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return true 已安装, false 未安装
     */
    public static boolean isWeixinInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for an exact match with one fixed package name.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断微博是否安装
     *
     * @param context
     * @return true 已安装, false 未安装
     */
    public static boolean isWeiboInstalled(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();

        if (pm == null) {
            return false;
        }
        boolean hasSinaWb = false;

        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo pInfo : packages) {
            // Package names are lowercased before comparing, so the match ignores case.
            String pName = pInfo.packageName.toLowerCase(Locale.ENGLISH);

            if ("com.sina.weibo".equals(pName)) {
                hasSinaWb = true;
                break;
            }

        }
        return hasSinaWb;
    }

    public static boolean isDebug(Context ctx) {
        boolean bool = false;
        try {
            // Reads the debuggable flag from the application info; any exception leaves the result
            // false.
            bool = ((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {

        }
        return bool;
    }

    /**
     * 获取测试列表
     *
     * @param size
     * @return
     */
    public static List<String> getTests(int size) {
        List<String> tests = new ArrayList<>();
        // Produces "test0" up to "test(size-1)"; a size of zero or less gives an empty list.
        for (int i = 0; i < size; i++) {
            tests.add("test" + i);
        }
        return tests;
    }

    public static String nullToString(String value) {
        // null becomes "", so callers always get a non-null string.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public static String[] getTestAvatars() {
        // Returns three fixed sample avatar strings as an array.
        List<String> avatars = new ArrayList<>();
        avatars.add("http://img.hb.aicdn.com/eca438704a81dd1fa83347cb8ec1a49ec16d2802c846-laesx2_fw658");
        avatars.add("http://img.hb.aicdn.com/729970b85e6f56b0d029dcc30be04b484e6cf82d18df2-XwtPUZ_fw658");
        avatars.add("http://img.hb.aicdn.com/2814e43d98ed41e8b3393b0ff8f08f98398d1f6e28a9b-xfGDIC_fw658");
        return avatars.toArray(new String[avatars.size()]);
    }

    /**
     * Everything up to the first "?" is dropped, the rest is split on "&", and the first parameter
     * that starts with "name=" wins. Example: "a?x=1&y=2" with "y" gives "2", while "xy=3" does
     * not match "y". Values are not URL-decoded, and an empty value returns "".
     */
    public static String readValueFromUrlStrByParamName(String urlStr, String paramName) {
        if (urlStr == null || urlStr.length() <= 0) {
            return null;
        }

        int idx = urlStr.indexOf("?");
        if (idx >= 0) {
            urlStr = urlStr.substring(idx + 1);
        }

        String s[] = urlStr.split("&");
        String subParamName = paramName + "=";

        for (String param : s) {

            idx = param.indexOf(subParamName);
            if (idx == 0) {
                return param.substring(subParamName.length());
            }
        }
        return null;
    }
    public static String getAppIdByImId(String imId) {
        // Drops the first five characters, so "abcde123" gives "123"; inputs that are empty, null
        // or shorter than five give "".
        return TextUtils.isEmpty(imId) || imId.length() < 5 ? "" : imId.substring(5);
    }

    public static String listToString(List<String> data) {
        // Joins with commas and no spaces, so ["a","b"] gives "a,b"; a null or empty list gives
        // "".
        String fstring = "";
        if (CollectionUtils.isEmpty(data)) {
            return fstring;
        }
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                fstring = data.get(i);
            } else {
                fstring += "," + data.get(i);
            }
        }
        return fstring;
    }

    public static int timeToInt(String hhMM) {
        // Only the first two characters are parsed, so "09:30" gives 9 and "7" gives 7; null or ""
        // reaches parseInt and throws NumberFormatException.
        if (!TextUtils.isEmpty(hhMM) && hhMM.length() > 2) {
            hhMM = hhMM.substring(0, 2);
        }
        return Integer.parseInt(hhMM);
    }

    public static String[] listToArray(List<String> list) {
        // Copies the elements in order into a new array; a null list throws.
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public static String getDir() {
        // Appends a fixed subfolder with a trailing slash to the SD card path; the folder is not
        // created.
        return SDCardUtils.getSDCardPathByEnvironment() + "/Ultra/";
    }

    public static <T> ArrayList<T> singletonToList(T t) {
        // A null value yields an empty list, and each call returns a new mutable list.
        ArrayList<T> list = new ArrayList<>();
        if (t != null) {
            list.add(t);
        }
        return list;
    }
}
