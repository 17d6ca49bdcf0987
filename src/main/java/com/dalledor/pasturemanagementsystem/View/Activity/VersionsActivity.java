/*
 * Shows the versions layout; it binds no views and loads no data, so both hooks are empty.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.R;

public class VersionsActivity extends BaseActivity {
    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_versions;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initData() {

    }
}
