/*
 * Shows four fare-rule pages in a ViewPager, one layout per vehicle class, inflated once in
 * onCreate and held in viewContainter. The adapter adds and removes these same View instances
 * instead of creating new ones, and uses each View itself as its page key. previousType and
 * nextType move the pager one page back or forward.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.passenger.R;

import java.util.ArrayList;

public class BillingRuleActivity extends BaseActivity {
    /**
     * List order is page order: index 0 is the economy page and index 3 the luxury page.
     */
    ArrayList<View> viewContainter = new ArrayList<View>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_rule);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        View economyPage = LayoutInflater.from(this).inflate(R.layout.fragment_jingji, null);
        View cozyPage = LayoutInflater.from(this).inflate(R.layout.fragment_shushi, null);
        View businessPage = LayoutInflater.from(this).inflate(R.layout.fragment_shangwu, null);
        View luxuryPage = LayoutInflater.from(this).inflate(R.layout.fragment_haohua, null);
        viewContainter.add(economyPage);
        viewContainter.add(cozyPage);
        viewContainter.add(businessPage);
        viewContainter.add(luxuryPage);

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return viewContainter.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the cached view; it stays in the list for reuse when the page comes
                // back.
                container.removeView(viewContainter.get(position));//删除页卡
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {   //这个方法用来实例化页卡
                container.addView(viewContainter.get(position));//添加页卡
                // Returning the view itself lets isViewFromObject be a plain identity check.
                return viewContainter.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void previousType(View view) {
        // On the first page this asks for -1 and on the last for 4; ViewPager clamps such indexes,
        // so the page stays where it is.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }
    public void nextType(View view){
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }
}
