/*
 * Binds one work-order row: customer, creation time, phone, package name, device count with
 * finished count, a type label and a completion status. The status icon and its coloured text
 * follow maintainStatus. Only finished orders append their finish time.
 */
package com.welravia.onekey.manage.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.EventListBean;

import java.util.List;

public class EventListAdapter extends BaseQuickAdapter<EventListBean.EventBean, BaseViewHolder> {


    public EventListAdapter(int layoutResId, List<EventListBean.EventBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventListBean.EventBean item) {
        TextView tvCompanyName = helper.getView(R.id.tv_company_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvPhoneNum = helper.getView(R.id.tv_phone_num);
        TextView tvTcName = helper.getView(R.id.tv_tc_name);
        TextView tvDeviceCounts = helper.getView(R.id.tv_device_counts);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvCompleteCount = helper.getView(R.id.tv_complete_count);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        // The storage label needs both an empty flowId and maintainType 2. Every other combination
        // gets the access label, including a flowId together with type 2.
        helper.setImageResource(R.id.item_maintype, TextUtils.isEmpty(item.getFlowId())&&item.getMaintainType()==2?R.drawable.ic_storage_label:R.drawable.ic_access_label);
        tvCompanyName.setText(item.getOrderCustomerName());
        tvTime.setText("(" + item.getCreateTime() + ")");
        tvPhoneNum.setText(item.getCellPhone());
        tvTcName.setText(item.getCombName());
        tvDeviceCounts.setText(item.getQuantity()+"台");
        // Quantity and finishCount are shown as given, and nothing compares one with the other.
        tvCompleteCount.setText(String.format("(完成%s台)",item.getFinishCount()));
        // Any status other than 0 counts as reported complete.
        if(item.getMaintainStatus()==0){
            ivStatus.setImageResource(R.mipmap.ico_uncomplete);
            tvStatus.setText(Html.fromHtml("<font color='red'>未报竣</font>",Html.FROM_HTML_MODE_LEGACY));
        }else{
            ivStatus.setImageResource(R.mipmap.ico_ok);
            tvStatus.setText(Html.fromHtml("<font color='green'>已报竣</font>",Html.FROM_HTML_MODE_LEGACY));
            tvStatus.append(String.format("(%s)",item.getFinishTime()));
        }
    }
}
