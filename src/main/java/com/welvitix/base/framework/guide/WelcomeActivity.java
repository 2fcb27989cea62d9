/*
 * Shows a three-page welcome guide in a ViewPager with three indicator dots underneath. onCreate
 * tints the status bar, builds one WelcomeFragment per page, hands them to a
 * WelcomeViewPagerAdapter and registers a scroll listener that swaps the dot images so the current
 * page's dot uses ic_guide_dot_2. Fragment interaction callbacks are accepted but ignored.
 */
package com.welvitix.base.framework.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvitix.base.framework.AppBaseActivity;
import com.welvitix.base.framework.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppBaseActivity implements WelcomeFragment.OnFragmentInteractionListener {

    private List<Fragment> mListFragment = new ArrayList<>();
    private WelcomeViewPagerAdapter mAdapter;
    private ViewPager vpGuide;
    private ImageView ivDot1;
    private ImageView ivDot2;
    private ImageView ivDot3;

    public static void launch(Activity activity){
        Intent intent = new Intent(activity,WelcomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor only exists from API 21, so older devices keep their default status
        // bar colour; this runs before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite1));

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_welcome);
        vpGuide = findViewById(R.id.vp_guide);
        ivDot1 = findViewById(R.id.iv_dot_1);
        ivDot2 = findViewById(R.id.iv_dot_2);
        ivDot3 = findViewById(R.id.iv_dot_3);
        // List order is page order, so index 0 is the first page and pairs with ivDot1, index 1
        // with ivDot2, index 2 with ivDot3.
        mListFragment.add(  WelcomeFragment.newInstance("1"));
        mListFragment.add( WelcomeFragment.newInstance("2"));
        mListFragment.add(WelcomeFragment.newInstance("3"));
        mAdapter = new WelcomeViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        // The listener is registered before setAdapter, so it is in place before the pager's first
        // page is laid out.
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the index of the leftmost visible page, so while swiping from page 0 to
                // page 1 it stays 0 and dot 1 stays highlighted until page 1 fills the screen; any
                // index above 2 leaves the dots unchanged.
                if(i == 0){
                    ivDot1.setImageResource(R.drawable.ic_guide_dot_2);
                    ivDot2.setImageResource(R.drawable.ic_guide_dot);
                    ivDot3.setImageResource(R.drawable.ic_guide_dot);
                }else if(i == 1){
                    ivDot1.setImageResource(R.drawable.ic_guide_dot);
                    ivDot2.setImageResource(R.drawable.ic_guide_dot_2);
                    ivDot3.setImageResource(R.drawable.ic_guide_dot);
                }else if(i == 2){
                    ivDot1.setImageResource(R.drawable.ic_guide_dot);
                    ivDot2.setImageResource(R.drawable.ic_guide_dot);
                    ivDot3.setImageResource(R.drawable.ic_guide_dot_2);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vpGuide.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
