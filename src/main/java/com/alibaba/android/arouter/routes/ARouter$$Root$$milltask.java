/*
 * Maps group name "MillTask" to ARouter$$Group$$MillTask; string keys are case-sensitive, so the
 * group is spelled "MillTask".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$milltask implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("MillTask", ARouter$$Group$$MillTask.class);
  }
}
