/*
 * Lists product orders, one row per ProductOrder, showing the time, order number, product name,
 * quantity, total price, address and a status label, plus a pay button that appears only for
 * unpaid orders. getView inflates a row only once, caches its views in a ViewHolder stored as the
 * row's tag, and on each call rebinds every field from mlist. The pay button opens
 * PayModelActivity with payFrom 0 and the order. Tapping anywhere else on the row opens
 * ProductDetailActivity with the order's product object.
 */
package com.dalberix.huangjiayihao.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.activity.PayModelActivity;
import com.dalberix.huangjiayihao.passenger.activity.ProductDetailActivity;
import com.dalberix.huangjiayihao.passenger.bean.ProductOrder;

import java.util.List;

/**
 * ListView的Adapter　继承自BaseAdapter
 */

public class ProductOrderAdapter extends BaseAdapter {

    private Context context;
    private List<ProductOrder> mlist;
    private ProductOrder productOrder;

    public ProductOrderAdapter(Context ctx, List<ProductOrder> list) {
        this.context = ctx;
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
        // All rows share id 0, so the list gets no stable ids from this adapter.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_shoporder, parent, false);
            holder = new ViewHolder();
            holder.creationTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_buy_count);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.product_price);
            holder.customerAddress = (TextView) convertView.findViewById(R.id.tv_order_address);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.pay = (TextView) convertView.findViewById(R.id.bt_pay);
            //默认隐藏该控件
            holder.pay.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.creationTime.setText(mlist.get(position).getCreationTime());
        holder.orderNo.setText(mlist.get(position).getOrderNo());
        // The product name comes from the order's nested product object, which must be non-null
        // for every order.
        holder.productName.setText(mlist.get(position).getProductDuplicateObj().getName());
        holder.count.setText("共" + mlist.get(position).getQuantity() + "件商品");
        // The total is stored as a string in hundredths and shown with two decimals after dividing
        // by 100: "12345" becomes "￥123.45". A total that is not a number throws
        // NumberFormatException.
        holder.totalPrice.setText("￥" + String.format("%.02f", Double.parseDouble(mlist.get(position).getTotalPrice()) / 100));
        holder.customerAddress.setText(mlist.get(position).getAddress());
        // Statuses are the strings "0" to "3", and only "0" shows the pay button. Each case sets
        // both the label and the button's visibility, so a recycled row does not keep another
        // order's state. getOrderStatus must not return null, because switching on a null String
        // throws NullPointerException.
        switch (mlist.get(position).getOrderStatus()) {
            case "0":
                //未付款
                holder.orderStatus.setText("待支付");
                holder.pay.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.orderStatus.setText("已付款");
                holder.pay.setVisibility(View.GONE);
                break;
            case "2":
                holder.orderStatus.setText("已经发货");
                holder.pay.setVisibility(View.GONE);
                break;
            case "3":
                holder.orderStatus.setText("已过期");
                holder.pay.setVisibility(View.GONE);
                break;
        }
        // Both listeners are replaced on each bind. Because position is final, they read the order
        // at this row's index in mlist at the moment of the tap.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PayModelActivity.class)
                        .putExtra("payFrom",0)
                        .putExtra("order",mlist.get(position)));
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the product object, not the order, under the same
                // "detail" key that the product grid uses.
                context.startActivity(new Intent(context, ProductDetailActivity.class)
                        .putExtra("detail", mlist.get(position).getProductDuplicateObj()));
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView orderNo;
        TextView productName;
        TextView orderStatus;
        TextView customerAddress;
        TextView totalPrice;
        TextView count;
        TextView creationTime;
        TextView pay;
    }

}
