package com.lanvalia.readfeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Landing.ChooseSigninTypeActivity;
import com.lanvalia.readfeed.Tutorial.OnboardingScreenFragment;

/**
 * The launcher. Logged out it shows the landing: the tutorial pages and the ways to sign up or
 * log in.
 */
public class MainActivity extends BaseActivity {
    private static final int TUTORIAL_PAGES = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showLanding();
    }

    private void showLanding() {
        ViewPager pager = (ViewPager) findViewById(R.id.tutorial_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                OnboardingScreenFragment page = new OnboardingScreenFragment();
                page.mHackyIndex = position;
                return page;
            }

            @Override
            public int getCount() {
                return TUTORIAL_PAGES;
            }
        });
        findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignin(true);
            }
        });
        findViewById(R.id.log_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignin(false);
            }
        });
    }

    private void startSignin(boolean isSignUp) {
        Intent intent = new Intent(this, ChooseSigninTypeActivity.class);
        intent.putExtra("is_sign_up", isSignUp);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}
