/*
 * Lists PastureData entries. Each row shows the department name and address, copied straight from
 * the model.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.PastureData;
import com.dalledor.pasturemanagementsystem.R;

public class DeptListAdapter extends BaseQuickAdapter<PastureData, BaseViewHolder> {
    public DeptListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PastureData pastureData) {
        TextView tvDeptName=baseViewHolder.getView(R.id.tv_dept_name);
        TextView tvDeptAddress=baseViewHolder.getView(R.id.tv_dept_address);
        // Both fields are set on every bind, so a recycled row never keeps the previous pasture's
        // text.
        tvDeptName.setText(pastureData.getDeptName());
        tvDeptAddress.setText(pastureData.getDeptAddress());
    }


}
