/*
 * Puts a titled toolbar over a single form fragment and slides back out to the right when leaving.
 * SignUpActivity reuses the whole screen and changes only the two hooks getFormTitle and
 * createForm.
 */
package com.lanvalia.readfeed.Landing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.R;

/**
 * Hosts the email log-in form under a toolbar whose up arrow goes back.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar, so the action bar starts with the
        // subclass's title.
        toolbar.setTitle(getFormTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the form itself, and adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, createForm()).commit();
        }
    }

    /**
     * Overridden by SignUpActivity together with createForm.
     */
    protected String getFormTitle() {
        return "Log In";
    }

    protected Fragment createForm() {
        return new LandingLoginFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the slide replaces the default animation of the finish that super
        // started.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
