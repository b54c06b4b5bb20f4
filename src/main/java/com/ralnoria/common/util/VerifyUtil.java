/*
 * Validates text input with email, mobile-number and password format checks that return booleans.
 * validPwd runs a password through length, whitespace and letter-and-digit checks in order, and
 * shows a ToastHelper message for the first check that fails. Patterns are compiled on each call
 * and no state is kept.
 */
package com.ralnoria.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralnoria.common.widget.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 *
 */
public class VerifyUtil {

    /**
     * validPwd uses these as inclusive bounds, so 6 to 12 characters pass.
     */
    public static final int MIN_PWD_LENGTH = 6;
    public static final int MAX_PWD_LENGTH = 12;

    /**
     * 验证邮箱
     */
    public static boolean isEmail(String email) {
        String RegexString = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(RegexString);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * 密码的验证
     */
    public static boolean isValidPassword(String password) {
        // The whole string must be ASCII letters and digits, at least one character, so "" and
        // "ab_1" both fail.
        String str = "^[A-Za-z0-9]+$";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Empty or null input returns false before matching. Otherwise the string must be 11 digits: a
     * 1, then 3, 5, 7 or 8. So "13812345678" passes and "12812345678" does not.
     */
    public static boolean isMobileNO(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        String COMMON_MOBILE_PATTERN = "[1][3578]\\d{9}";
        return phoneNumber.matches(COMMON_MOBILE_PATTERN);
    }

    /**
     * The first failing check picks the message. For example, "abc 12" (6 chars) passes the length
     * checks but fails on the space, and "abcdefg" passes length and spaces but fails the
     * letter-and-digit rule.
     */
    public static boolean validPwd(Context mContext, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.show(String.format("密码长度至少%1$d位", MIN_PWD_LENGTH));
            return false;
        }
        // Length counts UTF-16 chars, so "a1b2c3" is at the shortest accepted length.
        int length = password.length();
        if (length < MIN_PWD_LENGTH) {
            ToastHelper.show(String.format("密码长度至少%1$d位", MIN_PWD_LENGTH));
            return false;
        }
        if (length > MAX_PWD_LENGTH) {
            ToastHelper.show(String.format("密码长度不能超过%1$d位", MAX_PWD_LENGTH));
            return false;
        }
        if (VerifyUtil.containSpace(password)) {
            ToastHelper.show("密码不能包含空格");
            return false;
        }
        if (!VerifyUtil.isContainsStr(password) || !VerifyUtil.isContainDigit(password)) {
            ToastHelper.show("请输入字母与数字组合的密码");
            return false;
        }
        return true;
    }

    /**
     * 空格正则表达式
     */
    public static boolean containSpace(CharSequence s) {
        // Any whitespace counts, including tabs and line breaks, and find() succeeds on a single
        // occurrence anywhere.
        Pattern p = Pattern.compile("\\s+");
        Matcher m = p.matcher(s);
        return m.find();
    }


    /***
     * 是否为中文
     */
    public static boolean isContainChinese(String str) {
        // This matches code points U+4E00 through U+9FA5, and one such character anywhere is
        // enough.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        //只需要判断字符串是否包含一个或一个以上的汉字即可
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否包含字母
     */
    public static boolean isContainsStr(String pwd) {
        // matches() needs the whole string to fit, and "." does not cross line terminators. So a
        // letter is only detected in strings without line breaks; "a\n1" returns false.
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(pwd);
        return m.matches();
    }

    /**
     * 判断是否包含数字
     */
    public static boolean isContainDigit(String pwd) {
        // This uses the same whole-string matching as isContainsStr, applied to digits.
        String regex = ".*\\d+.*";
        Matcher m = Pattern.compile(regex).matcher(pwd);
        return m.matches();
    }

}
