/*
 * Plain holder of a notice's fields, each kept as a public string.
 */
package com.sysarel.message.bean;

public class NoticeInfo {
    public String autoid;
    public String type;
    public String rights;
    public String wrong;
    public String reply;
    public String readnum;
    public String wdate;
    public String title;
}
