/*
 * Opens the app list: on a fresh start it puts an AppListFragment, built from the urls string
 * array, index 0 and an empty list, in place of the window content.
 */
package com.app.taoappvip.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.taoappvip.R;
import com.app.taoappvip.fragment.AppListFragment;

import java.util.ArrayList;

/**
 * The start: the app list of the sources that res/values names.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment itself, and
        // replacing it here would throw that restored one away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AppListFragment(getResources().getStringArray(R.array.urls), 0, new ArrayList<>()))
                    .commit();
        }
    }
}
