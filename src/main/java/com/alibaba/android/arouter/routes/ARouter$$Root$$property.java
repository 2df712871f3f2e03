/*
 * Maps group name "Property" to ARouter$$Group$$Property; string keys are case-sensitive, so the
 * group is spelled "Property".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$property implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Property", ARouter$$Group$$Property.class);
  }
}
