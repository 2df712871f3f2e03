/*
 * Puts the "app" group's three routes into the given map: two Activity targets and one Fragment
 * target. Keys here need not match the class name, as "/app/HomeFragment" opens HomeMainFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.zaisb.activity.DeviceInfoActivity;
import com.sysarel.zaisb.activity.MainActivity;
import com.sysarel.zaisb.fragment.HomeMainFragment;

import java.util.Map;

/**
 * Group "app" routes to classes in com.sysarel.zaisb, since the key prefix does not follow the
 * package name.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/DeviceInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceInfoActivity.class, "/app/deviceinfoactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/HomeFragment", RouteMeta.build(RouteType.FRAGMENT, HomeMainFragment.class, "/app/homefragment", "app", null, -1, Integer.MIN_VALUE));
    // The key keeps a lowercase "m" in "mainActivity", unlike the capitalized segments in other
    // groups; the stored path "/app/mainactivity" is fully lowercased, so key and path differ only
    // in the case of the "A".
    atlas.put("/app/mainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
