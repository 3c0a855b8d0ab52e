/*
 * Shows a success layout with two exits: back to the main screen as a fresh task, or on to the
 * route order list. Either exit closes this screen.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

public class RouteOrderSuccess extends BaseActivity {
    private TextView back, manageRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_order_success);
        back = (TextView) findViewById(R.id.back_button);
        manageRoute = (TextView) findViewById(R.id.route_manage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK empties the task, so MainActivity starts as
                // its only activity and Back cannot return here.
                startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        manageRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the order list rather than stacking the list on top of
                // it.
                startActivity(new Intent(getActivity(), RouteOrderActivity.class));
                finish();
            }
        });
    }
}
