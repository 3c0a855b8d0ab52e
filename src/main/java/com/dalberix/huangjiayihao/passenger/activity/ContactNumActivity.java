/*
 * Edits the passenger's contact phone number, which can be prefilled from PassengerMangerImpl,
 * typed by hand or picked from the device contacts. Leaving by the back key or by the submit menu
 * item runs judgePassengerInfoOrNot. For a valid number it stores the value in the manager,
 * returns it as the "phone" result extra and finishes. An empty or malformed number shows a
 * message instead.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;

public class ContactNumActivity extends BaseActivity {

    private EditText mEditPassengerPhone;
    private String mStringPassengerPhone;
    private PassengerMangerImpl passengerManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_num);
        passengerManger = PassengerMangerImpl.getInstance(this);
        mEditPassengerPhone = findView(R.id.tv_contact_num);
        if (!TextUtils.isEmpty(passengerManger.getPassengerPhone())) {
            setTextViewText(R.id.tv_contact_num, passengerManger.getPassengerPhone());
        }
    }

    /**
     * Opens the system contact picker; the chosen contact's URI arrives in onActivityResult.
     */
    public void clickContact(View view) {

        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //处理返回的data,获取选择的联系人信息
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            //查询就是先从ContactsContract.Contacts表中查询联系人ID,再根据联系人ID去Data表中查询其他信息
            Cursor cursor = this.managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
                    + " = ?", new String[]{contactId}, null);
            // For a contact with several numbers each one is written in turn, so the field ends up
            // with the last row. Spaces are stripped so the number can pass isMobileNO.
            while (phones.moveToNext()) {

                //联系人的电话号码
                mStringPassengerPhone = phones.getString(phones
                        .getColumnIndex(Phone.NUMBER)).replaceAll(" ", "");

                setTextViewText(R.id.tv_contact_num, mStringPassengerPhone);
            }
            phones.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mStringPassengerPhone = mEditPassengerPhone.getText().toString();
        // The back press is consumed only when the number validates and the screen finishes;
        // otherwise the key falls through to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && judgePassengerInfoOrNot(mStringPassengerPhone) || super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only for a non-empty number that passes isMobileNO; empty and malformed numbers
     * show different messages and return false.
     */
    private boolean judgePassengerInfoOrNot(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showMessage("手机号不能为空");
        } else if (isMobileNO(phone)) {
            Intent intent = new Intent();
            intent.putExtra("phone", phone);
            passengerManger.setPassengerPhone(phone);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            showMessage("请输入正确的手机号码");
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contact_num, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Applies the same validation as the back key, reading the number from the field text.
        return item.getItemId() == R.id.submit && judgePassengerInfoOrNot(getTextViewText(R.id.tv_contact_num)) || super.onOptionsItemSelected(item);
    }
}
