/*
 * Profile screen for the logged-in customer, showing avatar, display name and points, with links
 * to credits, product orders, messages, invitations and activities. Tapping the avatar opens an
 * image chooser. The chosen image is uploaded, and the returned URL is stored on the customer held
 * by LoginManagerImpl, then sent to the server with the current name. An edited name is copied to
 * that customer when the field loses focus. The finish() override pushes avatar and name to the
 * server whenever the screen closes.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ly.quickdev.library.utils.ImageTools;
import com.ly.quickdev.library.view.CircleImageView;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.app.YFBaseAppContext;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClient;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.Customer;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;

public class UserCenterActivity extends BaseActivity {

    Customer.CustomerDetail customer;
    ImageTools mImageTools;
    private CircleImageView changeHeadPhoto;
    private TextView getCredit;
    LoginManagerImpl loginManager;
    /**
     * Last uploaded avatar URL; empty until an upload succeeds.
     */
    private String imageUrl = "";
    private SharedPreferences sp;
    private EditText mEditTextUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        mImageTools = new ImageTools(this);
        loginManager = LoginManagerImpl.getInstance(this);
        getCredit = findView(R.id.getCredit);
        mEditTextUserName = findView(R.id.user_name);

        customer = new Customer.CustomerDetail();
        changeHeadPhoto = findView(R.id.changeHead);

        findView(R.id.credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a logged-in customer. The points value is passed to the credits screen as
                // the "integral" extra.
                if (loginManager.getCustomer() != null && !TextUtils.isEmpty(loginManager.getCustomer().getIntegral() + "")) {
                    startActivity(new Intent(getActivity(), CreditActivity.class).putExtra("integral", loginManager.getCustomer().getIntegral()));
                }
            }
        });

        findView(R.id.manage_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ProductManageActivity.class));
            }
        });

        findView(R.id.message_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
            }
        });

        findView(R.id.invite_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InvitationActivity.class));
            }
        });

        findView(R.id.activity_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContentActivity.class));
            }
        });

        // Profile fields are filled only when a customer is logged in; otherwise they keep their
        // layout defaults.
        if (loginManager.getCustomer() != null) {
            YFBaseAppContext.displayImg(changeHeadPhoto, loginManager.getCustomer().getHeadPortraitImg());

            // A null surname, or the literal text "null", falls back to the phone number as the
            // display name.
            if (loginManager.getCustomer().getSurname() != null && !"null".equals(loginManager.getCustomer().getSurname())) {
                mEditTextUserName.setText(loginManager.getCustomer().getSurname());
            } else {
                mEditTextUserName.setText(loginManager.getCustomer().getPhoneNumber());
            }

            getCredit.setText("已获得" + loginManager.getCustomer().getIntegral() + "积分");
        }

        changeHeadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageTools.showGetImageDialog("选择照片的方式");
            }
        });

        mEditTextUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the typed name is copied into the cached customer only. It
                // reaches the server through updateCustomerInfo.
                if (!hasFocus) {
                    mEditTextUserName.clearFocus();
                    loginManager.getCustomer().setSurname(mEditTextUserName.getText().toString());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageTools turns the chosen image into a bitmap and a file path; the path is what gets
        // uploaded.
        mImageTools.onActivityResult(requestCode, resultCode, data, new ImageTools.OnBitmapCreateListener() {
            @Override
            public void onBitmapCreate(Bitmap bitmap, String path) {
                uploadImg(path);
            }
        });
    }

    private void uploadImg(String path) {
        // The dialog covers only the upload; both upload callbacks close it.
        showProgressDialog("正在上传...");
        mYFHttpClient.uploadFile(path, new YFHttpClient.OnFileUploadListner() {
            @Override
            public void onUpload(String url) {
                cancelProgressDialog();
                imageUrl = url;

                // The URL is stored locally before the server update, so finish() sends this
                // avatar later even if the update request fails.
                loginManager.getCustomer().setHeadPortraitImg(imageUrl);

                updateCustomerInfo(imageUrl, mEditTextUserName.getText().toString());
            }

            @Override
            public void onError(String error) {
                cancelProgressDialog();
                showMessage("上传失败");
            }
        });
    }

    private void updateCustomerInfo(final String url, final String name) {
        // Sends the name and avatar URL. The avatar view is refreshed from the URL only after the
        // server accepts the update.
        mYFHttpClient.updateCustomerInfo(name, "", "", url, new YFAjaxCallBack<Object>() {
            @Override
            public Class<?> getResultClass() {
                return Object.class;
            }

            @Override
            public void onReceiveData(Object data, String msg) {
                cancelProgressDialog();

                AppContext.displayImg(changeHeadPhoto, url);
            }

            @Override
            public void onReceiveError(String data, String msg) {
                cancelProgressDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_center, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings replaces this screen, and the finish() override also saves the profile on the
        // way out.
        if (id == R.id.settings) {
            startActivity(new Intent(this, VersionSettingActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Save the edited name and current avatar when leaving the screen
        if (loginManager.getCustomer() != null) {
            // The field's text is sent rather than the cached surname, so a name typed without
            // leaving the field is still saved.
            updateCustomerInfo(loginManager.getCustomer().getHeadPortraitImg(), mEditTextUserName.getText().toString());
        }
    }
}
