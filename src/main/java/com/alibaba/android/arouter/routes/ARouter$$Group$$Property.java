/*
 * Registers eighteen Activity routes of the "property" group, one map entry per path, each
 * pointing at a class from com.sysarel.property.activity. loadInto adds these to whatever map it
 * receives and reads nothing else, so the entries depend only on the literals below. Keys use
 * capitalized segments, while the path and group passed to RouteMeta.build are the lowercased
 * forms.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.sysarel.property.activity.BalanceRecordsActivity;
import com.sysarel.property.activity.CoinInOutActivity;
import com.sysarel.property.activity.CoinInOutRecordActivity;
import com.sysarel.property.activity.ExchangeRecordActivity;
import com.sysarel.property.activity.IouRecordsActivity;
import com.sysarel.property.activity.ProfitRecordsActivity;
import com.sysarel.property.activity.PropertyRecordActivity;
import com.sysarel.property.activity.QuickExchangeActivity;
import com.sysarel.property.activity.RccRecordsActivity;
import com.sysarel.property.activity.RecordActivity;
import com.sysarel.property.activity.ScanCodeActivity;
import com.sysarel.property.activity.SupportFundActivity;
import com.sysarel.property.activity.TransferActivity;
import com.sysarel.property.activity.TransferRecordsActivity;
import com.sysarel.property.activity.WalletActivity;
import com.sysarel.property.activity.WheelActivity;
import com.sysarel.property.activity.WithdrawActivity;
import com.sysarel.property.activity.WithdrawRecordsActivity;

import java.util.Map;

public class ARouter$$Group$$Property implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Some keys end in "Activity" and some do not, e.g. "/Property/BalanceRecords" here and
    // "/Property/CoinInOutRecordActivity" next, so a key has to be copied exactly rather than
    // derived from the class name.
    atlas.put("/Property/BalanceRecords", RouteMeta.build(RouteType.ACTIVITY, BalanceRecordsActivity.class, "/property/balancerecords", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/CoinInOutRecordActivity", RouteMeta.build(RouteType.ACTIVITY, CoinInOutRecordActivity.class, "/property/coininoutrecordactivity", "property", null, -1, Integer.MIN_VALUE));
    // The key says "ExchangeRecords" in the plural while the target class is
    // ExchangeRecordActivity, singular; the stored path follows the key, giving
    // "/property/exchangerecordsactivity".
    atlas.put("/Property/ExchangeRecordsActivity", RouteMeta.build(RouteType.ACTIVITY, ExchangeRecordActivity.class, "/property/exchangerecordsactivity", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/IouRecords", RouteMeta.build(RouteType.ACTIVITY, IouRecordsActivity.class, "/property/iourecords", "property", null, -1, Integer.MIN_VALUE));
    // The key "/Property/PaymentActivity" names no class shown here; it opens CoinInOutActivity,
    // while the related CoinInOutRecordActivity keeps a key that matches its own name.
    atlas.put("/Property/PaymentActivity", RouteMeta.build(RouteType.ACTIVITY, CoinInOutActivity.class, "/property/paymentactivity", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/ProfitRecordsActivity", RouteMeta.build(RouteType.ACTIVITY, ProfitRecordsActivity.class, "/property/profitrecordsactivity", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/PropertyRecord", RouteMeta.build(RouteType.ACTIVITY, PropertyRecordActivity.class, "/property/propertyrecord", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/QuickExchange", RouteMeta.build(RouteType.ACTIVITY, QuickExchangeActivity.class, "/property/quickexchange", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/RccRecords", RouteMeta.build(RouteType.ACTIVITY, RccRecordsActivity.class, "/property/rccrecords", "property", null, -1, Integer.MIN_VALUE));
    // RecordActivity and PropertyRecordActivity are separate classes under separate keys,
    // "/Property/RecordActivity" and "/Property/PropertyRecord".
    atlas.put("/Property/RecordActivity", RouteMeta.build(RouteType.ACTIVITY, RecordActivity.class, "/property/recordactivity", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/ScanCode", RouteMeta.build(RouteType.ACTIVITY, ScanCodeActivity.class, "/property/scancode", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/SupportFund", RouteMeta.build(RouteType.ACTIVITY, SupportFundActivity.class, "/property/supportfund", "property", null, -1, Integer.MIN_VALUE));
    // Transfer, TransferRecords, Withdraw and WithdrawRecords are four distinct keys, each bound
    // to its own class, so no entry in this group overwrites another.
    atlas.put("/Property/Transfer", RouteMeta.build(RouteType.ACTIVITY, TransferActivity.class, "/property/transfer", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/TransferRecords", RouteMeta.build(RouteType.ACTIVITY, TransferRecordsActivity.class, "/property/transferrecords", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/Wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/property/wallet", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/WheelActivity", RouteMeta.build(RouteType.ACTIVITY, WheelActivity.class, "/property/wheelactivity", "property", null, -1, Integer.MIN_VALUE));
    atlas.put("/Property/Withdraw", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/property/withdraw", "property", null, -1, Integer.MIN_VALUE));
    // Every entry in this group uses RouteType.ACTIVITY; Fragment targets in other groups are
    // registered with RouteType.FRAGMENT instead.
    atlas.put("/Property/WithdrawRecords", RouteMeta.build(RouteType.ACTIVITY, WithdrawRecordsActivity.class, "/property/withdrawrecords", "property", null, -1, Integer.MIN_VALUE));
  }
}
