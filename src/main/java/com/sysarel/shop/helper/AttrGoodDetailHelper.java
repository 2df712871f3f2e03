/*
 * Keeps, per product, the chosen value of each spec and a buy quantity, and builds a bottom-sheet
 * dialog to change them. setData or setSpecData resets the choices to each spec's first value.
 * showBuyDialog then builds a fresh adapter over the same specList and selIndexMap, and label taps
 * update selMap and selIndexMap together. A valid commit reports the selection text to the
 * listener, stores buyNum and routes by dialog type to the cart or buy checks. Choices persist
 * across dialogs until the next setSpecData.
 */
package com.sysarel.shop.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sysarel.appcore.dialog.base.BaseDialog;
import com.sysarel.appcore.manager.UserManager;
import com.sysarel.appcore.utils.GUtilsKt;
import com.sysarel.appcore.utils.ImageUtilsKt;
import com.sysarel.shop.R;
import com.sysarel.shop.adapter.AttrSpecificationAdapter;
import com.sysarel.shop.bean.GoodBean;
import com.sysarel.shop.bean.SpecificationBean;
import com.sysarel.shop.bean.ValBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the spec choices for one product and builds the bottom sheet where specs and quantity are
 * picked before adding to the cart or buying.
 */
public class AttrGoodDetailHelper {
    /**
     * Keyed by attribute name in insertion order; two specs sharing a name keep only one entry, so
     * the selection count can fall below the spec count.
     */
    private Map<String, ValBean> selMap = new LinkedHashMap<>();//选中的数据
    /**
     * Maps a spec's row position to the chosen value index; handed to the adapter when the dialog
     * is built.
     */
    private Map<Integer, Integer> selIndexMap = new LinkedHashMap<>();//选中的索引

    /**
     * Filled by setSpecData; the adapter holds this same list, so resetting specs changes what an
     * open dialog's adapter reads.
     */
    private List<SpecificationBean> specList;//规格
    private AttrSpecificationAdapter adapter;
    private GoodBean goodBean;
    private Context context;//上下文
    /**
     * Receives onShowStyleResult on every valid commit, before the dialog closes.
     */
    private SelectGoodListener listener;//回调函数
    /**
     * Last confirmed quantity; stays 0 until a commit passes validation, and prefills the count in
     * the next dialog.
     */
    private int buyNum = 0;//购买的数量
    private String combinatStyle;
    /**
     * ivLogo and tvPrice are reassigned by each showBuyDialog, so they point at the latest
     * dialog's views.
     */
    private ImageView ivLogo;
    private TextView tvPrice;

    //接口回调
    public interface SelectGoodListener {
        void addShoppingCar(String imageUrl, String name, int num, String pic); //加入购物车
        void onShowStyleResult(String result);//展示选中的结果
    }


    /**
     * specList starts empty, so there are no choices until setData or setSpecData runs.
     */
    public AttrGoodDetailHelper(Context context, SelectGoodListener listener) {
        this.context = context;
        this.listener = listener;
        specList = new ArrayList<>();
    }

    /**
     * 设置规格数据
     *
     * @param list
     */
    public void setSpecData(List<SpecificationBean> list) {
        // Copies the caller's list into specList rather than keeping it, and a null list leaves no
        // specs.
        specList.clear();
        if (null != list)
            specList.addAll(list);
        // Both maps are cleared before the defaults are set, so choices from an earlier product
        // never carry over.
        selMap.clear();
        selIndexMap.clear();
        for (int i = 0; i < specList.size(); i++) {
            if (!ObjectUtils.isEmpty(specList.get(i).getVals())) {
                selMap.put(specList.get(i).getAttrName(), specList.get(i).getVals().get(0));
                selIndexMap.put(i, 0);//默认选中
            }
        }
    }


    /**
     * 产品数据
     *
     * @param goodDetailBean
     */
    public void setData(GoodBean goodDetailBean) {
        //规格
        this.goodBean = goodDetailBean;
        // A null key list is treated as no specs by setSpecData.
        setSpecData(goodDetailBean.getKeys());
    }

    /**
     * 规格选择弹窗
     *
     * @param type 1：代表点击加入购物车的弹窗，2：代表点击立即购买的弹窗
     */
    public void showBuyDialog(int type) {
        // Nothing can be shown before setData; specList is set in the constructor and never null
        // afterwards.
        if (goodBean == null || specList == null) return;
        // A new Dialog and view on each call; nothing from an earlier dialog is reused except the
        // selection maps and buyNum.
        Dialog dialog = new Dialog(context, R.style.DialogBottomAnim);
        // Inflated with no parent, so the root's layout size is set on the window below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_good_style, null);
        ivLogo = view.findViewById(R.id.iv_dialog_img);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvStyle = view.findViewById(R.id.tv_style);
        tvPrice = view.findViewById(R.id.tv_new_price);
        TextView tvOldPrice = view.findViewById(R.id.tv_old_price);
        ImageView ivJian = view.findViewById(R.id.iv_goods_jian);
        TextView tvNum = view.findViewById(R.id.tv_num);
        ImageView ivAdd = view.findViewById(R.id.iv_goods_add);


        //填充数据
        ImageUtilsKt.loadPNG(ivLogo, goodBean.getProductImg(), R.mipmap.img_default);
        tvName.setText(goodBean.getProductName());
        // Only a positive earlier quantity replaces the count text from the layout.
        if (buyNum > 0) {
            tvNum.setText("" + buyNum);
        }
        if (goodBean.getProductType() == 1) {
            tvPrice.setText(GUtilsKt.getDouble_2(Double.valueOf(goodBean.getProductPrice())) + " 贝壳");
        } else {
            tvPrice.setText(GUtilsKt.getDouble_2(Double.valueOf(goodBean.getProductPrice())) + " 贝壳");
        }

        ImageView ivCancel = view.findViewById(R.id.iv_cancle);
        Button button = view.findViewById(R.id.btn_commit);
        RecyclerView recyclerView = view
                .findViewById(R.id.styleRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter for each dialog, seeded with the current index map so default or earlier
        // picks show as selected.
        adapter = new AttrSpecificationAdapter(R.layout.item_select_good_type, specList, selIndexMap);

        adapter.setTypeSelectListener(new AttrSpecificationAdapter.TypeSelectListener() {
            @Override
            public void onTypeSelect(int position, int valIndex, ValBean bean) {
                // The value is looked up by index in specList, keeping selMap and selIndexMap in
                // step for the same row.
                selMap.put(specList.get(position).getAttrName(), specList.get(position).getVals().get(valIndex));
                // The key is the row's adapter position, which the adapter reads back as the
                // layout position on the next bind.
                selIndexMap.put(position, valIndex);
                // The shown text follows selMap; for example red and L give 已选: red/L.
                tvStyle.setText("已选: " + getProductStyle());
            }
        });

        recyclerView.setAdapter(adapter);
        // The first text comes from the defaults or from the picks of an earlier dialog.
        tvStyle.setText("已选:" + getProductStyle());

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The count is held only in this TextView, so its text must always be a plain
                // integer.
                int count = Integer.parseInt(tvNum.getText().toString());
                // Each tap adds one, with no upper limit.
                count++;
                tvNum.setText(count + "");
            }
        });

        ivJian.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(tvNum.getText().toString());
                // The count stops at 0; commit rejects 0.
                if (count > 0) {
                    count--;
                    tvNum.setText(count + "");
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: quantity first, then that every spec has a value.
                int num = Integer.parseInt(tvNum.getText().toString());
                // A count of 0 shows a toast and leaves the dialog open.
                if (num > 0) {
                    // A failed check also keeps the dialog open and leaves buyNum unchanged.
                    if (checkStyle()) {
                        //选择规格
                        String styleResult = "";
                        if (selMap.size() > 0) {
                            // LinkedHashMap keeps each attribute's first insertion place even when
                            // a later put replaces its value, so the text follows spec order from
                            // setSpecData.
                            for (Map.Entry<String, ValBean> map : selMap.entrySet()) {
                                // For example color→red and size→L gives "color:red  size:L  ",
                                // and the count is appended after it.
                                styleResult += map.getKey() + ":" + map.getValue().getAttrValue() + "  ";
                            }
                        }
                        // Kept without the quantity part.
                        combinatStyle = styleResult;
                        styleResult = styleResult + "数量:" + num;
                        // The listener hears the result before the dialog closes and before the
                        // type checks run.
                        listener.onShowStyleResult(styleResult);
                        // Stored before dispatch because addShoppingCar and buyGood read buyNum.
                        buyNum = num;
                        dialog.dismiss();
                        // Any type other than 1 or 2 still closes the dialog and keeps buyNum, but
                        // runs no further step.
                        if (type == 1) {
                            //加入购物车
                            addShoppingCar();
                        } else if (type == 2) {
                            //立即购买
                            buyGood();
                        }

                    } else {
                        ToastUtils.showShort("您还有商品属性未选择");
                    }
                } else {
                    ToastUtils.showShort("您还没有添加数量");
                }
            }
        });

        // Cancel closes without touching buyNum, but label picks made in this dialog stay in
        // selMap and selIndexMap.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside taps do not close the sheet; only cancel or a valid commit does.
        dialog.setCancelable(false);
        // The window settings follow setContentView and come before show, so the sheet opens at
        // the bottom with BaseDialog's bottom animation.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(BaseDialog.AnimStyle.BOTTOM);
        // MATCH_PARENT width with WRAP_CONTENT height lets the sheet span the screen while fitting
        // its content.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * 获得选中的所有规格
     */
    private String getProductStyle() {
        // Joins every chosen value with '/' in selMap order; an empty map returns an empty string.
        String result = "";
        if (selMap.size() > 0) {
            Iterator<Map.Entry<String, ValBean>> it = selMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ValBean> entry = it.next();
                // For example red and L give "red/L" once the trailing slash is cut.
                result = result + entry.getValue().getAttrValue() + "/";
            }
        }
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }


    /**
     * 获取规格的symbol符号
     *
     * @return
     */
    private String getSymbol() {
        // Specs with no entry in selMap are skipped, and where names repeat, the one stored value
        // is listed once for each spec of that name.
        String symbol = "";

        if (selMap.size() > 0) {
            // Walks specList rather than selMap, so symbols follow spec order, for example "a,b".
            for (SpecificationBean bean : specList) {
                String attrName = bean.getAttrName();
                if (selMap.containsKey(attrName)) {
                    ValBean valBean = selMap.get(attrName);
                    symbol = symbol + valBean.getSymbol() + ",";
                }
            }
        }
        if (symbol.endsWith(",")) {
            symbol = symbol.substring(0, symbol.length() - 1);
        }

        return symbol;
    }


    /**
     * 检查选中的规格是否已经选完
     */
    private boolean checkStyle() {

        // Compares counts only; every spec with values gets a default, so this fails just for
        // empty-valued specs or repeated attribute names.
        if (selMap.size() == specList.size()) {
            return true;
        }
        return false;
    }


    /**
     * 立即购买
     */
    private void buyGood() {
        // Login, then quantity, then specs; each failure shows a toast and returns.
        if (StringUtils.isEmpty(UserManager.INSTANCE.getToken())) {
            // A missing or empty token stops here with a login prompt.
            ToastUtils.showShort("请登录后再操作");
            return;
        }
        if (buyNum <= 0) {
            ToastUtils.showShort("请添加购买数量");
            return;
        }
        if (!checkStyle()) {//查看是否选择的规格
            ToastUtils.showShort("请选择规格");
            return;
        }
    }


    /**
     * 加入购物车
     */
    private void addShoppingCar() {
        // Same checks and order as buyGood.
        if (StringUtils.isEmpty(UserManager.INSTANCE.getToken())) {
            ToastUtils.showShort("请登录后再操作");

            return;
        }
        // As in buyGood, the commit path already guarantees that this check and the next one pass.
        if (buyNum <= 0) {
            ToastUtils.showShort("请添加购买数量");
            return;
        }
        if (!checkStyle()) {//查看是否选择的规格
            ToastUtils.showShort("请选择规格");
            return;
        }
    }

}
