/*
 * Edits the passenger name and phone for an order, prefilled from PassengerMangerImpl when either
 * value is stored. The user can type both values or pick a contact, whose display name and phone
 * numbers are read through the contacts provider. The back key and the submit menu item both run
 * the same validation. On success it writes both values to the manager, returns the name as the
 * "name" extra with RESULT_OK, and finishes. On failure a message is shown.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;

public class PassengerInfor extends BaseActivity {

	private String mStringPassengerName; 
	private String mStringPassengerPhone;
	private EditText mEditPassengerPhone,passengerName;
	private PassengerMangerImpl manger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_infor);
		passengerName = findView(R.id.passenger_name);
		mEditPassengerPhone = findView(R.id.passenger_phone);
		manger = PassengerMangerImpl.getInstance(this);
		// Both fields are filled when either stored value is present, so a stored name with no
		// phone still fills the name.
		if(!TextUtils.isEmpty(manger.getPassengerName())||!TextUtils.isEmpty(manger.getPassengerPhone())){
			passengerName.setText(manger.getPassengerName());
			mEditPassengerPhone.setText(manger.getPassengerPhone());
		}
		
	}
	public void clickContact(View view) {
		// Request code 0 is the only request started here, so onActivityResult does not check the
		// code.
		startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI), 0);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			
			// The first row of the picked contact URI supplies the display name and the _ID used
			// for the phone lookup.
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			mStringPassengerName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
			// Each phone row overwrites both fields, so a contact with several numbers ends up
			// showing the last one. Spaces are removed, so "123 456" becomes "123456".
			while (phone.moveToNext()) {
				mStringPassengerPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				mStringPassengerPhone = mStringPassengerPhone.replaceAll(" ", "");
				passengerName.setText(mStringPassengerName);
				mEditPassengerPhone.setText(mStringPassengerPhone);
			}
			phone.close();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		mStringPassengerName = passengerName.getText().toString();
		mStringPassengerPhone = mEditPassengerPhone.getText().toString();
		// Only the back key triggers validation, which finishes the activity itself on success, so
		// the key is consumed. If validation fails, the message is shown and the default back
		// handling still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK&&judgePassengerInfoOrNot(mStringPassengerName, mStringPassengerPhone)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns true only when the name is non-empty, the phone is non-empty and isMobileNO accepts
	 * it. Every other path shows a message and returns false.
	 */
	private boolean judgePassengerInfoOrNot(String name,String phone){
		if(TextUtils.isEmpty(name)){
			showMessage("联系人名不能为空");
		}else if(TextUtils.isEmpty(phone)){
			showMessage("手机号不能为空");
		}else if(isMobileNO(phone)){
			Intent intent = new Intent();
			intent.putExtra("name", name);
			manger.setPassengerName(name);
			manger.setPassengerPhone(phone);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}else{
			showMessage("请输入正确的手机号码");
		}
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_passenger_info, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// If submit fails validation, the base class receives the item, which leaves this screen
		// open with the message showing.
		if (id == R.id.submit&&judgePassengerInfoOrNot(passengerName.getText().toString(), mEditPassengerPhone.getText().toString())) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
