/*
 * Registers the "transaction" group's nine Activity routes into the supplied map, one
 * RouteMeta.build call per key, all targeting com.sysarel.transaction.activity classes. The method
 * keeps no state and has no branches; when it returns, the map holds these nine keys, each one
 * added or replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.transaction.activity.AcceptManagerActivity;
import com.sysarel.transaction.activity.ChangeRecordActivity;
import com.sysarel.transaction.activity.IntegralAfterVotingActivity;
import com.sysarel.transaction.activity.OrderComplainActivity;
import com.sysarel.transaction.activity.OrderInfoActivity;
import com.sysarel.transaction.activity.TradeCenterActivity;
import com.sysarel.transaction.activity.TradeOrderActivity;
import com.sysarel.transaction.activity.TradeOrderFinishActivity;
import com.sysarel.transaction.activity.TradeReleaseActivity;

import java.util.Map;

public class ARouter$$Group$$Transaction implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key segments up to the OrderRecord pair match their class names exactly, e.g.
    // "AcceptManagerActivity" for AcceptManagerActivity.
    atlas.put("/Transaction/AcceptManagerActivity", RouteMeta.build(RouteType.ACTIVITY, AcceptManagerActivity.class, "/transaction/acceptmanageractivity", "transaction", null, -1, Integer.MIN_VALUE));
    atlas.put("/Transaction/ChangeRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ChangeRecordActivity.class, "/transaction/changerecordactivity", "transaction", null, -1, Integer.MIN_VALUE));
    atlas.put("/Transaction/IntegralAfterVotingActivity", RouteMeta.build(RouteType.ACTIVITY, IntegralAfterVotingActivity.class, "/transaction/integralaftervotingactivity", "transaction", null, -1, Integer.MIN_VALUE));
    atlas.put("/Transaction/OrderComplainActivity", RouteMeta.build(RouteType.ACTIVITY, OrderComplainActivity.class, "/transaction/ordercomplainactivity", "transaction", null, -1, Integer.MIN_VALUE));
    atlas.put("/Transaction/OrderInfoActivity", RouteMeta.build(RouteType.ACTIVITY, OrderInfoActivity.class, "/transaction/orderinfoactivity", "transaction", null, -1, Integer.MIN_VALUE));
    // Key and class differ here: "/Transaction/OrderRecordActivity" opens TradeOrderActivity, and
    // the stored path keeps the key's wording as "/transaction/orderrecordactivity", so searching
    // the paths by class name will not find this route.
    atlas.put("/Transaction/OrderRecordActivity", RouteMeta.build(RouteType.ACTIVITY, TradeOrderActivity.class, "/transaction/orderrecordactivity", "transaction", null, -1, Integer.MIN_VALUE));
    // Same pattern: the key segment is "OrderRecordFinishActivity" and the class is
    // TradeOrderFinishActivity.
    atlas.put("/Transaction/OrderRecordFinishActivity", RouteMeta.build(RouteType.ACTIVITY, TradeOrderFinishActivity.class, "/transaction/orderrecordfinishactivity", "transaction", null, -1, Integer.MIN_VALUE));
    // TradeCenterActivity and TradeReleaseActivity return to keys that match class names; only the
    // two OrderRecord keys diverge.
    atlas.put("/Transaction/TradeCenterActivity", RouteMeta.build(RouteType.ACTIVITY, TradeCenterActivity.class, "/transaction/tradecenteractivity", "transaction", null, -1, Integer.MIN_VALUE));
    atlas.put("/Transaction/TradeReleaseActivity", RouteMeta.build(RouteType.ACTIVITY, TradeReleaseActivity.class, "/transaction/tradereleaseactivity", "transaction", null, -1, Integer.MIN_VALUE));
  }
}
