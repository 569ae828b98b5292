/*
 * Declares an AppCompatActivity subclass that adds nothing, so all its behavior is inherited.
 */
package com.lanvalia.readfeed.Registration;

import android.support.v7.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {
}
