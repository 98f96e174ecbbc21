package com.app.taoappvip.activity;

import android.app.Activity;

/**
 * Stand-in for the folder screen, which lies outside this code.
 */
public class LanzouFolderActivity extends Activity {
}
