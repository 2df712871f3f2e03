/*
 * Fills the caller's route map with the "milltask" group: two Fragment targets and seven Activity
 * targets, each keyed by a capitalized path and built with RouteMeta.build. loadInto only writes
 * to the map it is given and keeps no state, so a second call puts entries under the same keys
 * again, and Map.put replaces the value for an existing key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.milltask.activity.BuyDeviceActivity;
import com.sysarel.milltask.activity.DeviceBuyRecordActivity;
import com.sysarel.milltask.activity.DeviceRecordInfoActivity;
import com.sysarel.milltask.activity.GroupInfoActivity;
import com.sysarel.milltask.activity.MillMallActivity;
import com.sysarel.milltask.activity.MiningInfoActivity;
import com.sysarel.milltask.activity.MyMiningActivity;
import com.sysarel.milltask.fragment.BiddingFragment;
import com.sysarel.milltask.fragment.DevicesFragment;

import java.util.Map;

public class ARouter$$Group$$MillTask implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // These two are the FRAGMENT routes in the group, so their targets are Fragment classes, not
    // Activities. As on every route here, null means no parameter types are registered, -1 is the
    // priority and Integer.MIN_VALUE is the extra value.
    atlas.put("/MillTask/BiddingFragment", RouteMeta.build(RouteType.FRAGMENT, BiddingFragment.class, "/milltask/biddingfragment", "milltask", null, -1, Integer.MIN_VALUE));
    // Keys within the group are all distinct, so no put here overwrites another; a new route
    // reusing one of these keys would replace the earlier RouteMeta.
    atlas.put("/MillTask/DevicesFragment", RouteMeta.build(RouteType.FRAGMENT, DevicesFragment.class, "/milltask/devicesfragment", "milltask", null, -1, Integer.MIN_VALUE));
    // From here on every entry is an ACTIVITY route, and key and stored path differ only in case,
    // e.g. "/MillTask/BuyDeviceActivity" versus "/milltask/buydeviceactivity".
    atlas.put("/MillTask/BuyDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, BuyDeviceActivity.class, "/milltask/buydeviceactivity", "milltask", null, -1, Integer.MIN_VALUE));
    atlas.put("/MillTask/DeviceBuyRecordActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceBuyRecordActivity.class, "/milltask/devicebuyrecordactivity", "milltask", null, -1, Integer.MIN_VALUE));
    atlas.put("/MillTask/DeviceRecordInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceRecordInfoActivity.class, "/milltask/devicerecordinfoactivity", "milltask", null, -1, Integer.MIN_VALUE));
    atlas.put("/MillTask/GroupInfoActivity", RouteMeta.build(RouteType.ACTIVITY, GroupInfoActivity.class, "/milltask/groupinfoactivity", "milltask", null, -1, Integer.MIN_VALUE));
    atlas.put("/MillTask/MillMallActivity", RouteMeta.build(RouteType.ACTIVITY, MillMallActivity.class, "/milltask/millmallactivity", "milltask", null, -1, Integer.MIN_VALUE));
    atlas.put("/MillTask/MiningInfoActivity", RouteMeta.build(RouteType.ACTIVITY, MiningInfoActivity.class, "/milltask/mininginfoactivity", "milltask", null, -1, Integer.MIN_VALUE));
    // In this group each key's last segment matches its target class name exactly, but the key is
    // a string literal, so renaming a class changes only the import and class literal, not the
    // key.
    atlas.put("/MillTask/MyMiningActivity", RouteMeta.build(RouteType.ACTIVITY, MyMiningActivity.class, "/milltask/myminingactivity", "milltask", null, -1, Integer.MIN_VALUE));
  }
}
