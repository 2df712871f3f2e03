/*
 * Puts the "shop" group's seven routes into the given map: five Activity targets and two Fragment
 * targets, keyed by capitalized paths whose last segment matches the target class name. Each
 * RouteMeta carries the lowercased path and the group "shop".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.shop.activity.CommentListActivity;
import com.sysarel.shop.activity.GoodDetailActivity;
import com.sysarel.shop.activity.GoodsClassifyActivity;
import com.sysarel.shop.activity.GoodsOrderActivity;
import com.sysarel.shop.activity.RecoverCenterActivity;
import com.sysarel.shop.fragment.HomeRecoverFragment;
import com.sysarel.shop.fragment.HomeShopFragment;

import java.util.Map;

public class ARouter$$Group$$Shop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Shop/CommentListActivity", RouteMeta.build(RouteType.ACTIVITY, CommentListActivity.class, "/shop/commentlistactivity", "shop", null, -1, Integer.MIN_VALUE));
    // GoodDetailActivity and GoodsClassifyActivity differ in the "Good" and "Goods" stem, and each
    // key copies its class's spelling exactly.
    atlas.put("/Shop/GoodDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GoodDetailActivity.class, "/shop/gooddetailactivity", "shop", null, -1, Integer.MIN_VALUE));
    atlas.put("/Shop/GoodsClassifyActivity", RouteMeta.build(RouteType.ACTIVITY, GoodsClassifyActivity.class, "/shop/goodsclassifyactivity", "shop", null, -1, Integer.MIN_VALUE));
    atlas.put("/Shop/GoodsOrderActivity", RouteMeta.build(RouteType.ACTIVITY, GoodsOrderActivity.class, "/shop/goodsorderactivity", "shop", null, -1, Integer.MIN_VALUE));
    // This and the next entry use RouteType.FRAGMENT with classes from com.sysarel.shop.fragment,
    // the only non-Activity targets in the group, so their RouteMeta describes a Fragment rather
    // than an Activity.
    atlas.put("/Shop/HomeRecoverFragment", RouteMeta.build(RouteType.FRAGMENT, HomeRecoverFragment.class, "/shop/homerecoverfragment", "shop", null, -1, Integer.MIN_VALUE));
    atlas.put("/Shop/HomeShopFragment", RouteMeta.build(RouteType.FRAGMENT, HomeShopFragment.class, "/shop/homeshopfragment", "shop", null, -1, Integer.MIN_VALUE));
    atlas.put("/Shop/RecoverCenterActivity", RouteMeta.build(RouteType.ACTIVITY, RecoverCenterActivity.class, "/shop/recovercenteractivity", "shop", null, -1, Integer.MIN_VALUE));
  }
}
