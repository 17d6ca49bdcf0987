/*
 * Displays the fragment_knowledge layout as a static page; it binds no views and loads no data, so
 * both setup hooks stay empty.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.R;

public class KnowledgeFragment extends BaseFragment {
    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_knowledge;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void initData() {

    }

}
