/*
 * String keys for image modes and for the action types used in motion verification (mouth, blink,
 * nod, yaw).
 */
package com.sysarel.cllc.bean;

public class Constants {
    public static final String SINGLEIMG="singleImg";
    public static final String MULTIIMG="multiImg";
    public static final String NORMAL ="normal";
    //动作验证类型
    public static final String  MOUTH="MOUTH"; //张嘴
    public static final String  BLINK="BLINK"; //眨眼
    public static final String  NOD="NOD"; //点头
    public static final String  YAW="YAW"; //摇头
}
