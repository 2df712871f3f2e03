/*
 * BaseQuickAdapter that binds each spec row's name and value labels, reports every label selection
 * to a TypeSelectListener with the row and value index, and on bind restores the value index
 * stored for that row in a map it shares with its caller. The map is the caller's own instance, so
 * entries the caller adds later are seen on the next bind.
 */
package com.sysarel.shop.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.sysarel.appcore.ui.MyGridView;
import com.sysarel.shop.R;
import com.sysarel.shop.bean.SpecificationBean;
import com.sysarel.shop.bean.ValBean;

import java.util.List;
import java.util.Map;

/**
 * Renders one row per SpecificationBean: its attribute name and a LabelsView of its ValBean
 * values. indexMap comes from the caller, is keyed by row position and gives the value index to
 * reselect on bind.
 */
public class AttrSpecificationAdapter extends BaseQuickAdapter<SpecificationBean, BaseViewHolder> {
    private TypeSelectListener typeSelectListener;
    private Map<Integer,Integer> indexMap;

    public AttrSpecificationAdapter(int layoutId, List<SpecificationBean> data,Map<Integer,Integer> indexMap) {
        super(layoutId, data);
        this.indexMap = indexMap;
    }

    public void setTypeSelectListener(TypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecificationBean item) {
        helper.setText(R.id.tv_type_name, item.getAttrName());
        MyGridView gridView = helper.getView(R.id.gv_type);
        final List<ValBean> types = item.getVals();
        LabelsView labelsView = helper.getView(R.id.labels);
        // Labels are rebuilt from vals on every bind, so a recycled row shows only the current
        // item's values.
        labelsView.setLabels(types, new LabelsView.LabelTextProvider<ValBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ValBean data) {
                // A null value shows as an empty label.
                if (data == null) return "";
                return data.getAttrValue();
            }
        });

        // Set again on every bind, replacing the listener of the row this view last showed, so
        // types and helper always refer to the current item.
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Only selections reach the listener; deselects are ignored. typeSelectListener is
                // used without a null check and must be set first.
                if (isSelect) {
                    // Reports the row's adapter position and the value index; types.get(position)
                    // is the same ValBean the label was built from.
                    typeSelectListener.onTypeSelect(helper.getAdapterPosition(),position,types.get(position));
                }
            }
        });

        // Rows with no recorded index keep LabelsView's default selection.
        if (indexMap.containsKey(helper.getLayoutPosition())){
            labelsView.setSelects(indexMap.get(helper.getLayoutPosition()));
        }

    }

    /**
     * typePosition is the row, and position is the value index within that row's vals.
     */
    public interface TypeSelectListener {
        void onTypeSelect(int typePosition, int position, ValBean data);
    }
}
