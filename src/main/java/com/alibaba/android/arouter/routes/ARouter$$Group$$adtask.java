/*
 * Registers the single Activity route of the lowercase "adtask" group, whose target AdTaskActivity
 * comes from com.ixteren.advertising rather than the com.sysarel packages used by the other
 * groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixteren.advertising.activity.AdTaskActivity;

import java.util.Map;

public class ARouter$$Group$$adtask implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/adtask/AdTaskActivity", RouteMeta.build(RouteType.ACTIVITY, AdTaskActivity.class, "/adtask/adtaskactivity", "adtask", null, -1, Integer.MIN_VALUE));
  }
}
