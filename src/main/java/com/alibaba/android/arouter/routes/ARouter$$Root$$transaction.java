/*
 * Maps group name "Transaction" to ARouter$$Group$$Transaction; a later put of the same key would
 * replace this entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$transaction implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Transaction", ARouter$$Group$$Transaction.class);
  }
}
