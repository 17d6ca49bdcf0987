package com.dalledor.pasturemanagementsystem.Basics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalledor.pasturemanagementsystem.R;

/**
 * Base activity: subclasses supply the layout, then bindView and initData run; the title bar's back
 * button, where the layout has one, closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because the back button lookup and bindView need its views.
        setContentView(setLayoutResourceID());
        mContext = this;
        View ivTitleBack = findViewById(R.id.iv_title_back);
        // Layouts without iv_title_back are allowed, and then no back handling is set.
        if (ivTitleBack != null) {
            ivTitleBack.setOnClickListener(this);
        }
        // bindView runs before initData, so initData may use the views bound here.
        bindView();
        initData();
    }

    /**
     * A subclass that overrides onClick must call super.onClick, or the back button stops closing
     * the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    public abstract int setLayoutResourceID();

    public abstract void bindView();

    public abstract void initData();
}
