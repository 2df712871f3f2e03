/*
 * Registers four activity routes of the "cllc" group into the route table it is given, keyed by
 * path. ARouter$$Root$$cllc maps group "cllc" to this class. Each RouteMeta holds
 * RouteType.ACTIVITY, the target activity, its path, group "cllc", no parameter-type map, priority
 * -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.cllc.activity.CertificationIntermediaryActivity;
import com.sysarel.cllc.activity.ClVerifiedActivity;
import com.sysarel.cllc.activity.VerifiedActivity;
import com.sysarel.cllc.activity.VerifiedSuccessActivity;

import java.util.Map;

public class ARouter$$Group$$cllc implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path passed to RouteMeta.build and begins with "/cllc/"; putting a key
    // already present replaces that earlier entry.
    atlas.put("/cllc/a_li_yun_verified", RouteMeta.build(RouteType.ACTIVITY, VerifiedActivity.class, "/cllc/a_li_yun_verified", "cllc", null, -1, Integer.MIN_VALUE));
    atlas.put("/cllc/cl_verified", RouteMeta.build(RouteType.ACTIVITY, ClVerifiedActivity.class, "/cllc/cl_verified", "cllc", null, -1, Integer.MIN_VALUE));
    atlas.put("/cllc/intermediary", RouteMeta.build(RouteType.ACTIVITY, CertificationIntermediaryActivity.class, "/cllc/intermediary", "cllc", null, -1, Integer.MIN_VALUE));
    atlas.put("/cllc/verified_success", RouteMeta.build(RouteType.ACTIVITY, VerifiedSuccessActivity.class, "/cllc/verified_success", "cllc", null, -1, Integer.MIN_VALUE));
  }
}
