/*
 * Runs the spec-and-quantity bottom sheet for one product. setData loads the product, preselects
 * the first value of each kind and indexes stock entries by their combination string.
 * showBuyDialog builds the sheet and shares specList and selIndexMap with the adapter. The
 * adapter's selection callback updates selMap, then recomputes the slash-joined combination id,
 * the price, the image and the style text. On commit, a positive count and a stocked choice are
 * required before the sheet closes and either the cart callback or the order confirmation screen
 * is reached. setData must come before showBuyDialog, which otherwise returns without showing
 * anything.
 */
package com.sysarel.shop.helper;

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
import com.sysarel.shop.activity.CreateOrderCarActivity;
import com.sysarel.shop.adapter.SpecificationAdapter;
import com.sysarel.shop.bean.CombinationsStock;
import com.sysarel.shop.bean.GoodBean;
import com.sysarel.shop.bean.GoodCarBean;
import com.sysarel.shop.bean.KindValue;
import com.sysarel.shop.bean.Kinds;
import com.sysarel.shop.bean.ShopCarBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodDetailHelper {
    private SpecificationAdapter adapter;
    private Context context;
    private SelectGoodListener listener;
    private List<Kinds> specList;
    /**
     * Selected value per kind, keyed by kind index. Insertion follows kind order and later puts
     * reuse existing keys, which fixes the order of the parts in the joined id.
     */
    private Map<Integer, KindValue> selMap = new LinkedHashMap<>();
    /**
     * Selected label index per kind, handed to the adapter by reference so that rebound rows get
     * their selection back.
     */
    private Map<Integer, Integer> selIndexMap = new LinkedHashMap<>();
    //已选规格中参数,限购数等
    private ImageView ivLogo;
    private TextView tvStyle, tvPrice;
    /**
     * Last committed count; it is put into the count view when the sheet is opened again.
     */
    private int buyNum = 0;
    /**
     * Stock entries keyed by combination string; getProductStyle must produce the same string as
     * combinationId for price, image and purchase lookups.
     */
    private Map<String, CombinationsStock> combinatMap = new LinkedHashMap<>();
    //已选规格的属性内容
    private String combinatStyle;
    //已选规格的文字描述
    private String combinatContent;
    /**
     * Slash-joined detail ids of the current selection, used as the key into combinatMap.
     */
    private String combinationId;
    private GoodBean goodBean;

    public GoodDetailHelper(Context context, SelectGoodListener listener) {
        this.context = context;
        this.listener = listener;
        specList = new ArrayList<>();
    }

    //设置规格初始值，默认第一项
    public void setSpecData(List<Kinds> specBeans) {
        specList.clear();
        specList.addAll(specBeans);

        selMap.clear();
        selIndexMap.clear();
        // Kinds without values get no entry, so they are left out of the id and the text.
        for (int i = 0; i < specList.size(); i++) {
            if (!ObjectUtils.isEmpty(specList.get(i).getKindValues())) {
                selMap.put(i, specList.get(i).getKindValues().get(0));
                selIndexMap.put(i, 0);
            }
        }
    }

    public void setData(GoodBean goodBean) {
        this.goodBean = goodBean;
        setSpecData(goodBean.getKindsList());
        combinatMap.clear();
        // A later entry with the same combination string replaces an earlier one.
        for (int i = 0; i < goodBean.getCombinationsStock().size(); i++) {
            combinatMap.put(goodBean.getCombinationsStock().get(i).getCombination(), goodBean.getCombinationsStock().get(i));
        }
    }

    /**
     * 弹出商品规格信息
     *
     * @param buyType 1加入购物车，2立即购买
     */
    public void showBuyDialog(int buyType) {
        if (goodBean == null || specList == null)
            return;
        final Dialog dialog = new Dialog(context, R.style.DialogBottomAnim);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_good_style, null);

        // The views are bound before getProductStyle runs, so updateUI can show the default
        // selection's price, image and style at once.
        ivLogo = view.findViewById(R.id.iv_dialog_img);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvStyle = view.findViewById(R.id.tv_style);
        tvPrice = view.findViewById(R.id.tv_new_price);
        TextView tvOldPrice = view.findViewById(R.id.tv_old_price);
        ImageView jian = view.findViewById(R.id.iv_goods_jian);
        final TextView tvNum = view.findViewById(R.id.tv_num);
        ImageView add = view.findViewById(R.id.iv_goods_add);

        getProductStyle();
        tvName.setText(goodBean.getProductName());
        if (buyNum > 0) {
            tvNum.setText(buyNum + "");
        }
        ImageView ivCancel = view.findViewById(R.id.iv_cancle);
        Button btnCommit = view.findViewById(R.id.btn_commit);
        RecyclerView recyclerView = view.findViewById(R.id.styleRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SpecificationAdapter(R.layout.item_specification, specList, selIndexMap);
        // Both maps are updated before the recompute, so the id and the adapter's saved state
        // agree.
        adapter.setTypeSelectListener((typePosition, position, data) -> {
            selMap.put(typePosition, specList.get(typePosition).getKindValues().get(position));
            selIndexMap.put(typePosition, position);
            getProductStyle();
        });
        recyclerView.setAdapter(adapter);

        add.setOnClickListener(v -> {
            int num = Integer.parseInt(tvNum.getText().toString()) + 1;
            tvNum.setText(num + "");
        });
        // The count never drops below zero; commit rejects zero.
        jian.setOnClickListener(v -> {
            int num = Integer.parseInt(tvNum.getText().toString());
            if (num > 0) {
                num--;
                tvNum.setText(num + "");
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the count first, then stock and selection. It stores buyNum and closes
                // the sheet before dispatching, because both action methods read buyNum.
                int num = Integer.parseInt(tvNum.getText().toString());
                if (num > 0) {
                    if (checkStyle()) {
                        getProductStyle();
                        String hint = combinatContent + "数量:" + num;
                        listener.onShowStyleResult(hint);
                        buyNum = num;
                        dialog.dismiss();
                        if (buyType == 1) {
                            addShoppingCar();
                        } else if (buyType == 2) {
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
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Back presses and outside touches cannot close the sheet; only the cancel icon or a valid
        // commit does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(BaseDialog.AnimStyle.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //获取已选规格
    private void getProductStyle() {
        String hint = "";
        String id = "";
        String style = "";
        // Reads the selected kinds in order, skipping kinds without values. With Color Red (id 3)
        // and Size L (id 9) this gives id "3/9", combinatStyle "Red/L" and hint
        // "Color:Red   Size:L   ".
        for (Map.Entry<Integer, KindValue> sel : selMap.entrySet()) {
            hint = hint + specList.get(sel.getKey()).getName() + ":" + sel.getValue().getDetailName() + "   ";
            id = id + sel.getValue().getDetailId() + "/";
            style = style + sel.getValue().getDetailName() + "/";
        }
        // Drops the trailing separator, so "3/9/" becomes "3/9".
        if (id.endsWith("/")) {
            id = id.substring(0, id.length() - 1);
        }
        if (style.endsWith("/")) {
            combinatStyle = style.substring(0, style.length() - 1);
        } else {
            combinatStyle = style;
        }
        combinatContent = hint;
        combinationId = id;
        updateUI();
    }

    //更新选择规格后对应的价格和图
    private void updateUI() {
        // The views exist only after showBuyDialog; before that, only the strings are updated. A
        // choice without a stock entry keeps the last price and image.
        CombinationsStock stock = combinatMap.get(combinationId);
        if (tvPrice != null && tvStyle != null && ivLogo != null) {
            if (stock != null) tvPrice.setText("¥ " + GUtilsKt.getDouble_2(stock.getCombinationPrice()));
            tvStyle.setText("已选: " + combinatStyle);
            if (stock != null) ImageUtilsKt.loadPNG(ivLogo, stock.getCombinationImg(), R.mipmap.img_default);
        }
    }

    private boolean checkStyle() {
        // A choice without a stock entry cannot be bought or added to the cart.
        if (!combinatMap.containsKey(combinationId)) {
            return false;
        }
        if (selMap.size() > 0) {
            for (Map.Entry<Integer, KindValue> entry : selMap.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public interface SelectGoodListener {
        void addShoppingCar(String productId, int counts, String combinatId);

        void onShowStyleResult(String styles);
    }

    //立即购买商品
    private void buyGood() {
        // Login is checked through the stored token before anything else.
        if (StringUtils.isEmpty(UserManager.INSTANCE.getToken())){
            ToastUtils.showShort("请登录后再操作");
            return;
        }
        // Checks the count and selection again because the values below read buyNum and
        // combinatMap directly.
        if (buyNum <= 0) {
            ToastUtils.showShort("请添加购买数量");
            return;
        }
        if (!checkStyle()) {
            ToastUtils.showShort("请选择规格");
            return;
        }
        GoodCarBean goodCarBean = new GoodCarBean(
                String.valueOf(goodBean.getShopId()),//shopId
                goodBean.getProductId(),//productId
                goodBean.getGoodsType(),//productType
                combinatMap.get(combinationId).getCombinationImg(),//productImg
                goodBean.getProductName(),//productName
                buyNum,//buyNumber
                combinatMap.get(combinationId).getCombinationPrice(),//productPrice
                combinatMap.get(combinationId).getCombinationId(),//combinationId
                combinatStyle,//combinationName
                goodBean.getGoodsCost(),//productCost
                goodBean.getGoodsFreight(),//productFreight
                null,//pickingTimeStart
                null,//pickingTimeEnd
                null,//consigneeName
                null,//consigneePhone
                0,//isSelection:1选中
                null,//consigneeId
                null,//buyLsId
                null,//errorMsg
                null,//parentkey
                false,//删除标志
                1//当前购买数量
        );
        ArrayList<GoodCarBean> carData = new ArrayList<>();
        carData.add(goodCarBean);

        // The shop total is the count times the combination price; 3 at 20 gives 60.
        ShopCarBean shopCarBean = new ShopCarBean(carData, String.valueOf(goodBean.getShopId()), goodBean.getShopName(),
                true, buyNum * combinatMap.get(combinationId).getCombinationPrice());
        //进入确认订单页面
        CreateOrderCarActivity.Companion.intent(context, shopCarBean);
    }

    //加入购物车
    private void addShoppingCar() {
        if (StringUtils.isEmpty(UserManager.INSTANCE.getToken())){
            ToastUtils.showShort("请登录后再操作");
            return;
        }
        if (buyNum <= 0) {
            ToastUtils.showShort("请添加购买数量");
            return;
        }

        if (!checkStyle()) {
            ToastUtils.showShort("请选择规格");
            return;
        }
        // Passes the stock entry's own combination id, not the slash-joined lookup key.
        listener.addShoppingCar(goodBean.getProductId(), buyNum,combinatMap.get(combinationId).getCombinationId());
    }
}
