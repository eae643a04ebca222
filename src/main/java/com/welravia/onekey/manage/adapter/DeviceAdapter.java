/*
 * Binds a plain device row that shows the device's name and shows the status view only when the
 * device has space instance data.
 */
package com.welravia.onekey.manage.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.DeviceListBean;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<DeviceListBean.Device, BaseViewHolder> {


    public DeviceAdapter(int layoutResId, List<DeviceListBean.Device> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceListBean.Device item) {
        // TextUtils.isEmpty treats null and "" alike, so in either case the row shows the ipcid
        // instead.
        baseViewHolder.setText(R.id.item_device_name, TextUtils.isEmpty(item.getDeviceName())?item.getIpcid():item.getDeviceName());
        baseViewHolder.getView(R.id.item_device_status).setVisibility(item.getSpaceInstanceData()==null?View.GONE:View.VISIBLE);

    }
}
