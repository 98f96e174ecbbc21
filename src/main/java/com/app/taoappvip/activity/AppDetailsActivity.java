package com.app.taoappvip.activity;

import android.app.Activity;

/**
 * Stand-in for the app details screen, which lies outside this code.
 */
public class AppDetailsActivity extends Activity {
}
