/*
 * Shows the message-center layout with an options menu in which the clean item is consumed without
 * any action, while other items go to the base class.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_msg_center, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true marks the clean item as handled, so the base class never receives it.
        if (id == R.id.clean) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
