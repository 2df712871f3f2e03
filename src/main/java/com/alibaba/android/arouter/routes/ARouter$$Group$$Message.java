/*
 * Registers four Activity routes of the "message" group by putting one RouteMeta per path key into
 * the map handed to loadInto. Keys keep capitalized segments while each RouteMeta stores the
 * lowercased path and group, so the key and the stored path differ only in case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.message.activity.HelpCenterActivity;
import com.sysarel.message.activity.NewsListActivity;
import com.sysarel.message.activity.NoticeListActivity;
import com.sysarel.message.activity.TextWebActivity;

import java.util.Map;

public class ARouter$$Group$$Message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/Message/Details" is not taken from its target's class name; this entry opens
    // TextWebActivity.
    atlas.put("/Message/Details", RouteMeta.build(RouteType.ACTIVITY, TextWebActivity.class, "/message/details", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/HelpCenter", RouteMeta.build(RouteType.ACTIVITY, HelpCenterActivity.class, "/message/helpcenter", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/NewsList", RouteMeta.build(RouteType.ACTIVITY, NewsListActivity.class, "/message/newslist", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/SystemNotice", RouteMeta.build(RouteType.ACTIVITY, NoticeListActivity.class, "/message/systemnotice", "message", null, -1, Integer.MIN_VALUE));
  }
}
