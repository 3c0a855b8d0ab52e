/*
 * Lists CustomerOrderDetail orders. Each row shows the creation time, start and end address,
 * settlement amount and a coloured status label. When the order has driver info, the row also
 * shows the driver's name, phone and plate. getView inflates a row only once, caches its views in
 * a ViewHolder tag and rebinds every field from mlist on each call. The status text comes from
 * DriveOrderState.getCustomerOrderString, and that same string picks the label colour and which
 * car, driver and phone sub-layouts stay visible. Whether the car layout shows also depends on the
 * order type.
 */
package com.dalberix.huangjiayihao.passenger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.bean.DriveOrderState;
import com.dalberix.huangjiayihao.library.common.bean.DriverOrderType;
import com.dalberix.huangjiayihao.passenger.R;

import java.util.List;

/**
 * ListView的Adapter　继承自BaseAdapter
 */

public class RouteOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<CustomerOrderDetail> mlist;

    public RouteOrderAdapter(Context context, List<CustomerOrderDetail> list) {
        this.mContext = context;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_route, parent, false);
            holder = new ViewHolder();
            holder.creationTime = (TextView) convertView.findViewById(R.id.tv_confirm_order_time);
            holder.startPoint = (TextView) convertView.findViewById(R.id.start_point);
            holder.destination = (TextView) convertView.findViewById(R.id.finish_point);
            holder.price = (TextView) convertView.findViewById(R.id.money);
            holder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
            holder.driverPhone = (TextView) convertView.findViewById(R.id.driver_phone);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.carNum = (TextView) convertView.findViewById(R.id.driver_signNum);
            holder.lCar = (LinearLayout) convertView.findViewById(R.id.ll_car);
            holder.lDriver = (LinearLayout) convertView.findViewById(R.id.ll_driver);
            holder.lPhone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //View的值
        //主页 日期T时间
        String time = mlist.get(position).getCreationTime().substring(0, 16);
        String creationTime = time.replaceAll("T", " ");
        holder.creationTime.setText(creationTime);
        holder.orderStatus.setText(DriveOrderState.getCustomerOrderString(mlist.get(position).getOrderStatus()));
        // The status string is computed a second time to pick the colour and visibility. The
        // default label sits with "已取消" and "已结束", so any text that no later case matches also
        // gets the grey style.
        switch (DriveOrderState.getCustomerOrderString(mlist.get(position).getOrderStatus())) {
            //字体颜色
            case "已取消":
            case "已结束":
            default:
                holder.orderStatus.setTextColor(Color.parseColor("#969696"));
                // In this branch, SelfChauffeurDrive and ProxyChauffeurDrive orders hide the plate
                // row and all other types show it. The same check repeats in every branch except
                // "待抢单".
                if (DriverOrderType.SelfChauffeurDrive == mlist.get(position).getOrderType() ||
                        DriverOrderType.ProxyChauffeurDrive == mlist.get(position).getOrderType()) {
                    holder.lCar.setVisibility(View.GONE);
                } else {
                    holder.lCar.setVisibility(View.VISIBLE);
                }
                holder.lDriver.setVisibility(View.VISIBLE);
                holder.lPhone.setVisibility(View.VISIBLE);
                break;
            // "待抢单" is the only status that hides all three sub-layouts. Like every case, it sets
            // each one explicitly, so a reused row keeps nothing from the order it showed before.
            case "待抢单":
                holder.orderStatus.setTextColor(Color.parseColor("#ff6565"));
                holder.lCar.setVisibility(View.GONE);
                holder.lDriver.setVisibility(View.GONE);
                holder.lPhone.setVisibility(View.GONE);
                break;
            case "待上车":
                holder.orderStatus.setTextColor(Color.parseColor("#ff6565"));
                if (DriverOrderType.SelfChauffeurDrive == mlist.get(position).getOrderType() ||
                        DriverOrderType.ProxyChauffeurDrive == mlist.get(position).getOrderType()) {
                    holder.lCar.setVisibility(View.GONE);
                } else {
                    holder.lCar.setVisibility(View.VISIBLE);
                }
                holder.lDriver.setVisibility(View.VISIBLE);
                holder.lPhone.setVisibility(View.VISIBLE);
                break;
            case "待支付":
            case "服务中":
                // "待支付" and "服务中" share the amber colour and follow the same visibility rules as
                // "待上车".
                holder.orderStatus.setTextColor(Color.parseColor("#DEAD00"));
                if (DriverOrderType.SelfChauffeurDrive == mlist.get(position).getOrderType() ||
                        DriverOrderType.ProxyChauffeurDrive == mlist.get(position).getOrderType()) {
                    holder.lCar.setVisibility(View.GONE);
                } else {
                    holder.lCar.setVisibility(View.VISIBLE);
                }
                holder.lDriver.setVisibility(View.VISIBLE);
                holder.lPhone.setVisibility(View.VISIBLE);
                break;
        }
        holder.startPoint.setText(mlist.get(position).getStartAddress());
        holder.destination.setText(mlist.get(position).getEndAddress());
        // Appending "" turns the settlement amount into its text form before it reaches setText.
        holder.price.setText(mlist.get(position).getSettlementAmount() + "");
        // An order without a driver shows empty driver, phone and plate texts, also in a reused row.
        if (null != mlist.get(position).getDriverInfo()) {
            holder.driverName.setText(mlist.get(position).getDriverInfo().getName());
            holder.driverPhone.setText(mlist.get(position).getDriverInfo().getPhoneNumber());
            // The plate is read through the driver's car info, which must be non-null whenever
            // driver info is present. The plate text is set even when the car row is hidden.
            holder.carNum.setText(mlist.get(position).getDriverInfo().getCarInfo().getCarNo());
        } else {
            holder.driverName.setText("");
            holder.driverPhone.setText("");
            holder.carNum.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's views after the first lookup, so later binds skip findViewById; it is stored
     * as the row's tag.
     */
    class ViewHolder {
        TextView startPoint; // 起点
        TextView destination; // 目的地
        TextView orderStatus;  //订单状态
        TextView driverName;  //司机名字
        TextView driverPhone;  //司机电话
        TextView creationTime;  //主页日期+时间
        TextView carNum;  //车牌界面  主页车牌号
        TextView price;   //车费部分
        LinearLayout lCar;   //车牌号布局
        LinearLayout lDriver;  //司机布局
        LinearLayout lPhone;  //电话布局
    }

}
