/*
 * Maps group name "adtask" to ARouter$$Group$$adtask, so routes in group "adtask" are found
 * through that class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$advertising implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("adtask", ARouter$$Group$$adtask.class);
  }
}
