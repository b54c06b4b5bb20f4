/*
 * Derives a one-character index letter for a contact name and sorts contacts by that letter.
 * getLetter looks only at the first character and always returns either an uppercase letter A–Z or
 * the "#" default. sortList orders EaseUser objects in place by their stored initial letter, so
 * those letters should be in the same form that getLetter produces.
 */
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyUtil {
    /**
     * Bucket for names that don't start with a letter. sortList always places it after Z.
     */
    public static final String DefaultLetter = "#";

    /**
     * 获取 名字拼音s 对应字母
     * 规则：非A-Z全部归类为#
     */
    public static String getLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }

        //多音易错字处理
        String substring = name.substring(0, 1);
        if(TextUtils.equals("南",substring)){
            return "N";
        }
        if(TextUtils.equals("尼",substring)){
            return "N";
        }
        if(TextUtils.equals("帕",substring)){
            return "P";
        }
        if(TextUtils.equals("挪",substring)){
            return "N";
        }
        if(TextUtils.equals("瑙",substring)){
            return "N";
        }
        if(TextUtils.equals("皮",substring)){
            return "P";
        }
        if(TextUtils.equals("纳",substring)){
            return "N";
        }
        if(TextUtils.equals("纽",substring)){
            return "N";
        }
        if(TextUtils.equals("葡",substring)){
            return "P";
        }
        if(TextUtils.equals("诺",substring)){
            return "N";
        }
        if(TextUtils.equals("内",substring)){
            return "N";
        }
        if(TextUtils.equals("宁",substring)){
            return "N";
        }
        if(TextUtils.equals("青",substring)){
            return "Q";
        }

        // 首字为数字时归类为#
        if (Character.isDigit(name.toLowerCase().charAt(0))) {
            return DefaultLetter;
        }

        // 取首字拼音的首字母
        ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().get(name.substring(0, 1));
        if (list != null && list.size()>0 && list.get(0).target.length()>0){
            String c = list.get(0).target.substring(0, 1).toUpperCase();
            char letter = c.charAt(0);
            // If the first pinyin character is outside A–Z after uppercasing, the result falls
            // through to "#". An empty or missing token list also ends in "#".
            if(letter>= 'A' && letter<='Z')
                    return c;
        }
        return DefaultLetter;
    }

    /**
     * 排列规则
     * 按首字母A-Z排列，#排在最后；首字母相同时按昵称排序
     */
    static public void sortList(List<EaseUser> contactList) {
        if (contactList == null || contactList.isEmpty()) {
            return;
        }
        Collections.sort(contactList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
                    return lhs.getNickname().compareTo(rhs.getNickname());
                }else{
                    // This check comes before the plain string comparison because '#' sorts before
                    // 'A' in character order, so without it "#" contacts would come first. For
                    // example, initials "#" and "B" give 1, which puts "#" after "B".
                    if(DefaultLetter.equals(lhs.getInitialLetter())){
                        return 1;
                    }else if(DefaultLetter.equals(rhs.getInitialLetter())){
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        });
    }
}
