/*
 * Binds each spec kind to a row that shows the kind's name and a LabelsView of its values.
 * Selecting a label reports the row position, the label index and the value to the registered
 * listener. The index map is keyed by row position and kept by reference, and it sets which label
 * is selected each time a row is bound.
 */
package com.sysarel.shop.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.sysarel.appcore.ui.MyGridView;
import com.sysarel.shop.R;
import com.sysarel.shop.bean.KindValue;
import com.sysarel.shop.bean.Kinds;

import java.util.List;
import java.util.Map;

public class SpecificationAdapter extends BaseQuickAdapter<Kinds, BaseViewHolder> {
    private TypeSelectListener typeSelectListener;
    private Map<Integer,Integer> indexMap;

    /**
     * indexMap is not copied, so changes its owner makes are seen on the next bind.
     */
    public SpecificationAdapter(int layoutId, List<Kinds> data, Map<Integer,Integer> indexMap) {
        super(layoutId, data);
        this.indexMap = indexMap;
    }

    public void setTypeSelectListener(TypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Kinds item) {
        helper.setText(R.id.tv_type_name, item.getName());
        MyGridView gridView = helper.getView(R.id.gv_type);
        final List<KindValue> types = item.getKindValues();
        LabelsView labelsView = helper.getView(R.id.labels);
        labelsView.setLabels(types, new LabelsView.LabelTextProvider<KindValue>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, KindValue data) {
                // A null value shows as an empty label.
                if (data == null) return "";
                return data.getDetailName();
            }
        });

        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Deselection is not reported. The listener must be set before any label can be
                // selected, because it is called without a null check.
                if (isSelect) {
                    typeSelectListener.onTypeSelect(helper.getAdapterPosition(),position,types.get(position));
                }
            }
        });

        // A row with no entry in the map gets no selection applied here.
        if (indexMap.containsKey(helper.getLayoutPosition())){
            labelsView.setSelects(indexMap.get(helper.getLayoutPosition()));
        }

    }

    public interface TypeSelectListener {
        void onTypeSelect(int typePosition,int position,KindValue data);
    }
}
