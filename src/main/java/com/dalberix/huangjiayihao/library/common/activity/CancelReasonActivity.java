package com.dalberix.huangjiayihao.library.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.R;

/**
 * Shows the cancel reason passed in the launching intent under the extra key "reason".
 */
public class CancelReasonActivity extends Activity {

    private TextView textReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        textReason = (TextView) findViewById(R.id.text);
        // A missing reason shows as an empty text, not as "null".
        textReason.setText(getIntent().getStringExtra("reason"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cancel_reason, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The confirm item is consumed here without further action; other items go to the default
        // handling.
        if (id == R.id.confirm) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
