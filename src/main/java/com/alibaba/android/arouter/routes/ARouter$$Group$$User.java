/*
 * Loads the "user" group into the supplied map: twenty-one Activity routes and one Fragment route,
 * every key under "/User/" and every class from com.sysarel.user. Each put pairs a capitalized key
 * with a RouteMeta holding the lowercased path and the group "user". The method only writes to the
 * map, so repeated calls put the same keys again and Map.put replaces the earlier values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.user.activity.AddReceivingAddressActivity;
import com.sysarel.user.activity.CityPartnerActivity;
import com.sysarel.user.activity.EditUserInfoActivity;
import com.sysarel.user.activity.FeedbackActivity;
import com.sysarel.user.activity.FeedbackRecordActivity;
import com.sysarel.user.activity.ForgetPwdActivity;
import com.sysarel.user.activity.InviteFriendsActivity;
import com.sysarel.user.activity.LoginActivity;
import com.sysarel.user.activity.LoginRecordActivity;
import com.sysarel.user.activity.ModifyBankActivity;
import com.sysarel.user.activity.MyTeamActivity;
import com.sysarel.user.activity.PaymentManagerActivity;
import com.sysarel.user.activity.PaymentManagerInfoActivity;
import com.sysarel.user.activity.PerformanceRankingActivity;
import com.sysarel.user.activity.ReceivingAddressActivity;
import com.sysarel.user.activity.RegisterActivity;
import com.sysarel.user.activity.SettingActivity;
import com.sysarel.user.activity.UpdateLoginPwdActivity;
import com.sysarel.user.activity.UpdatePayPwdActivity;
import com.sysarel.user.activity.UserCenterActivity;
import com.sysarel.user.activity.WebActivity;
import com.sysarel.user.fragment.HomeMineFragment;

import java.util.Map;

public class ARouter$$Group$$User implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys mix two styles: some keep the "Activity" suffix, as here, while others drop it, as
    // "/User/EditUserInfo" does for EditUserInfoActivity two entries below; the map holds the
    // literal key, not anything derived from the class name.
    atlas.put("/User/AddReceivingAddressActivity", RouteMeta.build(RouteType.ACTIVITY, AddReceivingAddressActivity.class, "/user/addreceivingaddressactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/CityPartnerActivity", RouteMeta.build(RouteType.ACTIVITY, CityPartnerActivity.class, "/user/citypartneractivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/EditUserInfo", RouteMeta.build(RouteType.ACTIVITY, EditUserInfoActivity.class, "/user/edituserinfo", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/Feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/user/feedback", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/FeedbackRecord", RouteMeta.build(RouteType.ACTIVITY, FeedbackRecordActivity.class, "/user/feedbackrecord", "user", null, -1, Integer.MIN_VALUE));
    // The key says "ForgetLoginPwd" but the class is ForgetPwdActivity; the key is not derived
    // from the class, so renaming ForgetPwdActivity leaves this key unchanged.
    atlas.put("/User/ForgetLoginPwd", RouteMeta.build(RouteType.ACTIVITY, ForgetPwdActivity.class, "/user/forgetloginpwd", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/InviteFriends", RouteMeta.build(RouteType.ACTIVITY, InviteFriendsActivity.class, "/user/invitefriends", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/Login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/user/login", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/LoginRecord", RouteMeta.build(RouteType.ACTIVITY, LoginRecordActivity.class, "/user/loginrecord", "user", null, -1, Integer.MIN_VALUE));
    // The one FRAGMENT route in this group: key "/User/MineFragment" points at HomeMineFragment
    // from com.sysarel.user.fragment, so the key drops the class's "Home" prefix.
    atlas.put("/User/MineFragment", RouteMeta.build(RouteType.FRAGMENT, HomeMineFragment.class, "/user/minefragment", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/ModifyBankActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyBankActivity.class, "/user/modifybankactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/MyTeam", RouteMeta.build(RouteType.ACTIVITY, MyTeamActivity.class, "/user/myteam", "user", null, -1, Integer.MIN_VALUE));
    // PaymentManager and PaymentManagerInfo are separate keys with separate classes; they share a
    // prefix, but neither entry overwrites the other.
    atlas.put("/User/PaymentManager", RouteMeta.build(RouteType.ACTIVITY, PaymentManagerActivity.class, "/user/paymentmanager", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/PaymentManagerInfo", RouteMeta.build(RouteType.ACTIVITY, PaymentManagerInfoActivity.class, "/user/paymentmanagerinfo", "user", null, -1, Integer.MIN_VALUE));
    // PerformanceRankingActivity and ReceivingAddressActivity keep the suffix, as
    // AddReceivingAddressActivity at the top does, which is a distinct key and class from
    // ReceivingAddressActivity.
    atlas.put("/User/PerformanceRankingActivity", RouteMeta.build(RouteType.ACTIVITY, PerformanceRankingActivity.class, "/user/performancerankingactivity", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/ReceivingAddressActivity", RouteMeta.build(RouteType.ACTIVITY, ReceivingAddressActivity.class, "/user/receivingaddressactivity", "user", null, -1, Integer.MIN_VALUE));
    // Register, like Login above, drops the suffix, so "/User/Register" and "/User/Login" map to
    // RegisterActivity and LoginActivity.
    atlas.put("/User/Register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/user/register", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/user/settingactivity", "user", null, -1, Integer.MIN_VALUE));
    // UpdateLoginPwd and UpdatePayPwd follow the suffix-free style, each mapped to the class of
    // the same name with "Activity" appended.
    atlas.put("/User/UpdateLoginPwd", RouteMeta.build(RouteType.ACTIVITY, UpdateLoginPwdActivity.class, "/user/updateloginpwd", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/UpdatePayPwd", RouteMeta.build(RouteType.ACTIVITY, UpdatePayPwdActivity.class, "/user/updatepaypwd", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/User/UserCenter", RouteMeta.build(RouteType.ACTIVITY, UserCenterActivity.class, "/user/usercenter", "user", null, -1, Integer.MIN_VALUE));
    // This target is com.sysarel.user.activity.WebActivity, a different class from TextWebActivity
    // under "/Message/Details".
    atlas.put("/User/WebActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/user/webactivity", "user", null, -1, Integer.MIN_VALUE));
  }
}
