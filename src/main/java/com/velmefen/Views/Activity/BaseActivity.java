package com.velmefen.Views.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout that the subclass names as the content view, so subclasses can look up their
 * views as soon as super.onCreate returns.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
