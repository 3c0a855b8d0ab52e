/*
 * Shows the list item content layout and nothing more; it sets no listeners and reads no intent
 * extras.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

public class ListItemContent extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_item_content);
    }
}
