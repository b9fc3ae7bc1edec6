package com.lordatra.view.activity;

import android.app.Activity;
import android.os.Bundle;

/** A see-through activity put over the game before a Play Games flow; it closes at once. */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
