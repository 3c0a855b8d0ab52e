/*
 * Fills a grid of mall products, one cell per ProductMall, showing its image, name, current price
 * and original price. Tapping a cell opens ProductDetailActivity with that product under the extra
 * "detail". getView inflates a cell only once, caches the cell's child views in a ViewHolder
 * stored as its tag, and on every call rebinds all fields from mlist.
 */
package com.dalberix.huangjiayihao.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.activity.ProductDetailActivity;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.ProductMall;

import java.util.List;

/**
 * 商品列表　GridView的Adapter
 */
public class ProductImgsAdapter extends BaseAdapter {

    private Context context;
    private List<ProductMall> mlist;

    public ProductImgsAdapter(Context ctx, List<ProductMall> list) {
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
        // Every item reports id 0, so the grid gets no stable ids from this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_mall, parent, false);
            holder = new ViewHolder();
            holder.mImg = (ImageView) convertView.findViewById(R.id.iv_product);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_product_desc);
            holder.mPrice = (TextView) convertView.findViewById(R.id.tv_produvt_price);
            holder.mOrdinaryPrice = (TextView) convertView.findViewById(R.id.ordinary_price);
            // The holder is stored as the tag so that a recycled cell can skip the findViewById
            // lookups through the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //图片
        String image = mlist.get(position).getImages();
        AppContext.displayImg(holder.mImg, image);
        //名称
        holder.mName.setText(mlist.get(position).getName());
        //现价
        double transformPrice = Double.parseDouble(mlist.get(position).getCurrentPrice().trim());
        holder.mPrice.setText("现价：￥" + String.format("%.02f", transformPrice));
        //原价
        holder.mOrdinaryPrice.setText("原价：￥" + mlist.get(position).getOriginalPrice());
        //点击跳转详情
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,ProductDetailActivity.class)
                .putExtra("detail",mlist.get(position)));
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView mName;
        TextView mPrice;
        TextView mOrdinaryPrice;
        ImageView mImg;
    }

}
