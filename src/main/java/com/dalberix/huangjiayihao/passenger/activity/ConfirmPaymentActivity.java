/*
 * Shows one mall product for checkout, lets the buyer change the quantity within stock and
 * per-buyer limits, collects recipient name, address and phone, then creates an order on the
 * server and starts payment for it. The product arrives as a parcelable intent extra. setCount
 * keeps the shown count, the yuan total and the points total in ProductOrderInfoManager in step.
 * onClick copies the form and the fen total into the same manager, and createProductOrder reads
 * them back for the request. Contact fields are prefilled from per-account preferences and saved
 * there again after a successful order, and the payment label chosen in PayModelActivity decides
 * which payment class runs.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.ProductMall;
import com.dalberix.huangjiayihao.passenger.bean.ProductOrder;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.manager.ProductOrderInfoManager;
import com.dalberix.huangjiayihao.passenger.payutils.StartAlipay;
import com.dalberix.huangjiayihao.passenger.payutils.StartWeChatPay;
import com.dalberix.huangjiayihao.passenger.wxapi.WXPayEntryActivity;

public class ConfirmPaymentActivity extends BaseActivity {
    /**
     * Total in yuan for the current count, recomputed by setCount; the shown price, the fen total
     * and the amount passed to StartAlipay all derive from it.
     */
    private double mDoubleTotalPrice;
    Context context;
    private ProductOrderInfoManager manager;
    private TextView productName, totalPrice;
    /**
     * Points for a single unit, parsed from the product; setCount multiplies it by the count.
     */
    private int mIntegral;
    private ImageView productImg, add, minus;
    private double mDoublePrice;
    private TextView mTextViewCount, mTextViewPayStyle;
    private EditText mEditTextCustomer, mEditTextAddress, mEditTextPhone;
    private RelativeLayout selectModel, writeCustomer, writeAddress, writePhone;
    private Button confirmPay;
    private ProductMall productMall;
    /**
     * Current quantity; the minus branch never lets it drop below 1.
     */
    private int count = 1;
    /**
     * Per-account preferences holding the last used recipient name, address and phone.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment);
        context = this;
        productImg = findView(R.id.iv_product);
        productName = findView(R.id.tv_product_desc);
        totalPrice = findView(R.id.tv_total_price);
        add = findView(R.id.bt_add);
        minus = findView(R.id.bt_minus);
        mTextViewCount = findView(R.id.product_count);
        manager = ProductOrderInfoManager.getInstance(this);
        // The preferences file is named after the logged-in mobile number, so each account on the
        // device keeps its own saved recipient.
        sp = getSharedPreferences(LoginManagerImpl.getInstance(context).getMobile(), Context.MODE_PRIVATE);
        // Every later step dereferences this product, so the screen cannot start without the
        // "productOrderDetail" extra.
        productMall = getIntent().getParcelableExtra("productOrderDetail");


        AppContext.displayImg(productImg,productMall.getImages());

        productName.setText(productMall.getName());
        // Price and integral strings are parsed directly, so a non-numeric value throws during
        // creation.
        mDoublePrice = Double.parseDouble(productMall.getCurrentPrice());
        mIntegral = Integer.parseInt(productMall.getIntegral());
        // Replaced moments later by setCount, which writes the two-decimal total.
        totalPrice.setText("￥" + mDoublePrice);
        add.setOnClickListener(this);
        minus.setOnClickListener(this);
        // Runs after manager and the price and count views are assigned, because setCount writes
        // to all of them.
        setCount(getIntent().getIntExtra("count", 1));   //默认是1件商品

        mEditTextCustomer = findView(R.id.customer);
        mEditTextAddress = findView(R.id.tv_order_address);
        mEditTextPhone = findView(R.id.tv_phone);


        selectModel = findView(R.id.select_pay_style);
        mTextViewPayStyle = findView(R.id.pay_style);

        writeCustomer = findView(R.id.rl_customer);
        writeAddress = findView(R.id.rl_use_help);
        writePhone = findView(R.id.rl_passenger_phone);

        confirmPay = findView(R.id.btn_next);
        selectModel.setOnClickListener(this);
        confirmPay.setOnClickListener(this);
        //默认选择支付宝支付
        mTextViewPayStyle.setText("支付宝");

        // Prefills from the values saved after the last successful order; each field is empty when
        // nothing was saved.
        String name = sp.getString("name", "");
        String address = sp.getString("address", "");
        String phone = sp.getString("phone", "");
        mEditTextCustomer.setText(name);
        mEditTextAddress.setText(address);
        mEditTextPhone.setText(phone);

        // Submit starts disabled when stock is blank or not positive; the add button repeats the
        // same checks.
        if (TextUtils.isEmpty(productMall.getStock()) || Integer.parseInt(productMall.getStock())<= 0){
            findView(R.id.btn_next).setEnabled(false);
        }
        // A maximum purchase of 0 also blocks ordering from the start.
        if (Integer.parseInt(productMall.getMaximumBuy())== 0){
            findView(R.id.btn_next).setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String mStringCustomer = mEditTextCustomer.getText().toString();
                String mStringAddress = mEditTextAddress.getText().toString();
                String mStringPhone = mEditTextPhone.getText().toString();
                // Checks stop at the first problem with its own message, so no order is sent until
                // all three fields are filled and the phone passes isMobileNO.
                if (TextUtils.isEmpty(mStringCustomer)) {
                    showMessage("请填写收件人");
                    break;
                }
                if (TextUtils.isEmpty(mStringAddress)) {
                    showMessage("请填写收货地址");
                    break;
                }
                if (TextUtils.isEmpty(mStringPhone)) {
                    showMessage("请填写电话号码");
                    break;
                }
                if (!isMobileNO(mStringPhone)) {
                    showMessage("请填写正确的电话号码");
                    break;
                }
                manager.setQuantity(count);
                // Rounds rather than casts when turning yuan into fen: 3 × 19.9 can come out just
                // under 59.70 in double arithmetic, and rounding gives 5970 where a plain cast
                // could give 5969.
                int totalPriceInFen = (int) Math.round(mDoubleTotalPrice * 100);
                Log.i("tag", "元转成分是多少钱" + totalPriceInFen);
                // The manager keeps the total as a fen string; the WeChat branch later parses it
                // back to an int.
                manager.setTotalPrice(totalPriceInFen + "");
                manager.setCustomerName(mStringCustomer);
                manager.setAddress(mStringAddress);
                manager.setCustomerPhoneNumber(mStringPhone);

                // The request reads every value from the manager, so they must all be set before
                // this call.
                createProductOrder();
                break;
            case R.id.bt_minus:
                // Once a decrement brings count within both stock and the maximum, submit is
                // enabled again.
                if (count > 1) {
                    count--;
                    if (count <= Integer.parseInt(productMall.getStock()) && count <= Integer.parseInt(productMall.getMaximumBuy())){
                        findView(R.id.btn_next).setEnabled(true);
                    }
                    setCount(count);
                }
                break;
            case R.id.bt_add:

                // Add checks run in order: no stock, purchase not allowed, count already at stock,
                // count already at the per-buyer maximum; each shows a dialog and leaves count
                // unchanged.
                if (TextUtils.isEmpty(productMall.getStock()) || Integer.parseInt(productMall.getStock())<= 0){
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("没有库存")
                            .show();

                    break;
                }
                if (Integer.parseInt(productMall.getMaximumBuy())== 0){
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("无法购买")
                            .show();
                    break;
                }
                if (count >= Integer.parseInt(productMall.getStock())){
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("库存不足")
                            .show();
                    break;

                }
                // With stock 5 and maximum 3, count stops at 3 here; with stock 2 and maximum 3,
                // the stock check above stops it at 2.
                if (count >= Integer.parseInt(productMall.getMaximumBuy())){

                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("最多能购买"+productMall.getMaximumBuy()+"件")
                            .show();
                    break;

                }
                count++;
                setCount(count);

                break;
            case R.id.rl_customer:
                if (TextUtils.isEmpty(mEditTextCustomer.getText().toString())) {
                    mEditTextPhone.setText(mEditTextCustomer.getText().toString());
                }
            case R.id.select_pay_style:
                // Request code 0; the chosen label comes back as "payStyle" in onActivityResult
                // and replaces the text that onReceiveData later compares.
                startActivityForResult(new Intent(this, PayModelActivity.class).putExtra("payFrom", 1), 0);

                break;
        }
    }

    /**
     * Sends the order fields held in the manager. On success it saves the recipient details and
     * starts payment for the returned order number; the error callback is empty, so a failed
     * request leaves the screen as it is.
     */
    private void createProductOrder() {        //产品的支付
        mYFHttpClient.createProductOrder(manager.getCustomerName(), manager.getCustomerPhoneNumber(),
                manager.getAddress(), "", manager.getProductId(),
                manager.getQuantity(), manager.getIntegral(), manager.getTotalPrice(),
                new YFAjaxCallBack<ProductOrder>() {
                    @Override
                    public Class<?> getResultClass() {
                        return ProductOrder.class;
                    }

                    @Override
                    public void onReceiveData(ProductOrder productOrder, String msg) {
                        // Saved only after the server accepts the order, so the next visit
                        // prefills these values.
                        sp.edit().putString("name", manager.getCustomerName()).commit();
                        sp.edit().putString("address", manager.getAddress()).commit();
                        sp.edit().putString("phone", manager.getCustomerPhoneNumber()).commit();

                        AppContext.PAY_FROM = 0;
                        // Chooses the payment path by the label text: exactly "支付宝" starts
                        // StartAlipay, and any other label starts StartWeChatPay.
                        if (getTextViewText(R.id.pay_style).equals("支付宝")) {
                            StartAlipay startAlipay = new StartAlipay(context, productOrder.orderNo, 1);
                            // Alipay gets the amount in yuan with two decimals, as shown. WeChat
                            // gets the fen integer stored in the manager.
                            startAlipay.pay(productMall.getName(), productMall.getName(), String.format("%.02f", mDoubleTotalPrice), productOrder.orderNo);
                        } else {
                            AppContext.PAY_FROM = 0;
                            StartWeChatPay startWeChatPay = new StartWeChatPay(context, Integer.parseInt(manager.getTotalPrice()), productOrder.orderNo, productMall.getName(), 1);
                            WXPayEntryActivity.flag = 1;
                            startWeChatPay.pays();

                        }


                    }

                    @Override
                    public void onReceiveError(String data, String msg) {

                    }
                });

    }


    /**
     * Every quantity change goes through here. It updates the label, recomputes the yuan total and
     * shows it with two decimals (2 × 12.5 shows ￥25.00), and stores the points total in the
     * manager as a string (2 × 30 gives "60").
     */
    public void setCount(int count) {
        this.count = count;
        mTextViewCount.setText("" + count);
        mDoubleTotalPrice = count * mDoublePrice;
        totalPrice.setText("￥" + String.format("%.02f", mDoubleTotalPrice));
        manager.setIntegral("" + mIntegral * count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the chooser changes the label; cancelling keeps the previous
        // choice.
        if (resultCode == RESULT_OK) {
            if (getIntent() != null) {
                mTextViewPayStyle.setText(data.getStringExtra("payStyle"));
            }
        }
    }

}
