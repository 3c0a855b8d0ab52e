/*
 * Form for requesting an invoice. It fetches the amount still available, prefills the recipient
 * name, address and phone saved from the last successful request, validates the entry on submit
 * and sends it. Server amounts are in hundredths: the available amount is divided by 100 for
 * display, and the typed yuan amount is multiplied by 100 when sent. The saved fields live in a
 * SharedPreferences file named after the logged-in user's mobile number and are overwritten only
 * after the server accepts a request.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.bean.ReceiptDetail;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;

public class ApplyReceiptActivity extends BaseActivity {
    private EditText mEditTextName;
    private EditText mEditTextAddress;
    private EditText mEditTextPhone;
    private EditText mEditTextPrice;
    private TextView amountShow;
    private Button submit;
    /**
     * Stays null until getReceiptDetail's response arrives, or for good if the request fails;
     * while it is null, submit rejects any amount.
     */
    private ReceiptDetail receiptDetail;

    /**
     * Raw text of the amount field, captured at each submit tap and parsed by receiptPrice and
     * applyReceipt.
     */
    private String mStringReceiptPrice;
    Context context;
    SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_receipt);
        this.context = ApplyReceiptActivity.this;

        mEditTextName = findView(R.id.name);
        mEditTextAddress = findView(R.id.address);
        mEditTextPhone = findView(R.id.phone);

        // Naming the file by mobile number keeps each user's saved recipient separate on a shared
        // device.
        sp = getSharedPreferences(LoginManagerImpl.getInstance(this.context).getMobile(), Context.MODE_PRIVATE);
        getReceiptDetail();


        String name = sp.getString("name", "");
        String address = sp.getString("address", "");
        String phone = sp.getString("phone", "");
        mEditTextName.setText(name);
        mEditTextAddress.setText(address);
        mEditTextPhone.setText(phone);

        amountShow = findView(R.id.text);


        mEditTextPrice = findView(R.id.receipt_price);


        submit = (Button) findViewById(R.id.btn_next);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before validation so that receiptPrice checks the same text that
                // applyReceipt later sends.
                mStringReceiptPrice = mEditTextPrice.getText().toString();
                // Checks run in this order and only the first failure is shown. Emptiness is
                // tested first, so receiptPrice only sees non-empty text.
                if (TextUtils.isEmpty(getTextViewText(R.id.receipt_price))) {
                    showMessage("请输入发票金额");
                } else if (TextUtils.isEmpty(getTextViewText(R.id.receipt_taitou))) {
                    showMessage("请输入发票抬头");
                } else if (TextUtils.isEmpty(getTextViewText(R.id.name))) {
                    showMessage("请输入收件人姓名");
                } else if (TextUtils.isEmpty(getTextViewText(R.id.address))) {
                    showMessage("请输入收件地址");
                } else if (TextUtils.isEmpty(getTextViewText(R.id.phone))) {
                    showMessage("请输入收件人电话");
                } else if (receiptPrice() <= 0) {
                    showMessage("请输入正确的发票金额");
                } else if (receiptDetail == null || receiptPrice() > receiptDetail.amount / 100.0 ) {
                    showMessage("请输入小于可申请的发票金额");
                } else if (receiptPrice() <= 200) {
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("发票金额小于200,您需要货到付款并支付邮费")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    applyReceipt();
                                }
                            })
                            .show();
                } else {
                    applyReceipt();
                }

            }
        });
    }

    /**
     * The typed amount in yuan; text that is no number, such as a lone ".", counts as 0.
     */
    private double receiptPrice() {
        try {
            return Double.parseDouble(mStringReceiptPrice);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void getReceiptDetail() {
        // Errors are ignored, which leaves receiptDetail null.
        mYFHttpClient.getInvoiceDetail(new YFAjaxCallBack<ReceiptDetail>() {
            @Override
            public void onReceiveError(String data, String msg) {

            }

            @Override
            public void onReceiveData(ReceiptDetail data, String msg) {
                if (data != null) {
                    receiptDetail = data;
                    // Shows for example 15000 as ￥150.0.
                    amountShow.setText("可申请发票金额￥" + data.amount / 100.0);
                }
            }

            @Override
            public Class<?> getResultClass() {
                return ReceiptDetail.class;
            }
        });
    }

    private void applyReceipt() {
        // Sends the amount in hundredths, so "150.5" becomes 15050.0. The text has already passed
        // receiptPrice, so parsing succeeds here.
        mYFHttpClient.applyInvoice(getTextViewText(R.id.receipt_taitou), getTextViewText(R.id.name), getTextViewText(R.id.phone), getTextViewText(R.id.address), Double.parseDouble(mStringReceiptPrice) * 100, new YFAjaxCallBack<Object>() {
            @Override
            public void onReceiveError(String data, String msg) {

            }

            @Override
            public void onReceiveData(Object data, String msg) {
                // The recipient fields are stored only after success, so the next form is
                // prefilled with data the server accepted.
                sp.edit().putString("name", getTextViewText(R.id.name)).commit();
                sp.edit().putString("address", getTextViewText(R.id.address)).commit();
                sp.edit().putString("phone", getTextViewText(R.id.phone)).commit();
                startActivity(new Intent(getActivity(), CommitBillOk.class));
                // Removes the form so the user cannot go back and submit the same request again.
                finish();
            }

            @Override
            public Class<?> getResultClass() {
                return Object.class;
            }
        });
    }
}
