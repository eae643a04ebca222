/*
 * Binds storage allocation rows: size in G, rate in Mbps, retention days and a coloured mount
 * status. The adapter-wide status sets the mode for every row. With 0 the button reads allocate
 * and the device column is hidden. With any other value it reads release and shows the device
 * name, or the equipment number when the name is empty. Button taps reach the owner through the
 * child-click listener.
 */
package com.welravia.onekey.manage.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.StorageInfoBean;

import java.util.List;

public class StorageAdapter extends BaseQuickAdapter<StorageInfoBean.DataBean, BaseViewHolder> {


    /**
     * Fixed at construction for the whole list, and separate from each item's own status, which
     * only drives the status label.
     */
    private int status;
    private String memberkey;

    public StorageAdapter(int layoutResId, List<StorageInfoBean.DataBean> data, int status) {
        super(layoutResId, data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, StorageInfoBean.DataBean item) {
        TextView tvStatus = helper.getView(R.id.item_storage_status);
        // selectStatus also sets the text colour on the same view that receives the returned
        // label.
        helper.setText(R.id.item_storage_space, item.getSpaceSize() + "G")
                .setText(R.id.item_storage_rate, item.getRate() + "Mbps")
                .setText(R.id.item_storage_day, item.getStoreday() + "天")
                .setText(R.id.item_storage_status,selectStatus(tvStatus, item.getStatus()))
                .setText(R.id.item_storage_btn, status == 0 ? "分配" : "释放")
                .addOnClickListener(R.id.item_storage_btn)
                .setText(R.id.item_storage_device, TextUtils.isEmpty(item.getDeviceName()) ? item.getEquipmentNumber() : item.getDeviceName());
        helper.getView(R.id.item_storage_device).setVisibility(status == 0 ? View.GONE : View.VISIBLE);

    }

    private String selectStatus(TextView tvStatus,Integer status) {
        String desc = "";
        // Codes 1 to 5 each get a label and a colour. Any other code yields an empty label and
        // leaves whatever colour the recycled view already had.
        switch (status){
            case 1:
                tvStatus.setTextColor(Color.parseColor("#2BA447"));
                desc = "已挂载";
                break;
            case 2:
                tvStatus.setTextColor(Color.parseColor("#EE4141"));
                desc = "挂载失败";
                break;
            case 3:
                tvStatus.setTextColor(Color.parseColor("#0099FF"));
                desc = "挂载中";
                break;
            case 4:
                tvStatus.setTextColor(Color.parseColor("#EE4141"));
                desc = "释放失败";
                break;
            case 5:
                tvStatus.setTextColor(Color.parseColor("#0099FF"));
                desc = "释放中";
                break;
        }

        return desc;
    }

    public void setMemberkey(String memberkey) {
        this.memberkey = memberkey;
    }
}
