/*
 * Shows the event list for the cow held by the enclosing ManagementDetailActivity. bindView gives
 * the RecyclerView a vertical LinearLayoutManager. initData then attaches an empty
 * CowEventAdapter, reads the cow from the activity and asks Presenter for that cow's events. The
 * asynchronous success callback pushes the returned list into the adapter, so initData relies on
 * bindView having already found rvEventList.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalledor.pasturemanagementsystem.Adapter.CowEventAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.CowData;
import com.dalledor.pasturemanagementsystem.Model.CowEventData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Activity.ManagementDetailActivity;

import java.util.List;

public class ManagementEventFragment extends BaseFragment {
    private ManagementDetailActivity managementDetailActivity;
    private CowData cowData;
    private RecyclerView rvEventList;
    private CowEventAdapter cowEventAdapter;
    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_management_event;
    }

    @Override
    public void bindView() {
        rvEventList=findViewById(R.id.rv_event_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        rvEventList.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // The cast only works while this fragment is hosted by ManagementDetailActivity; any other
        // host throws ClassCastException here.
        managementDetailActivity=(ManagementDetailActivity)getActivity();
        cowEventAdapter=new CowEventAdapter(R.layout.item_management_event);
        // The adapter is attached before any data arrives so the list is in place; the callback
        // only swaps in its contents.
        rvEventList.setAdapter(cowEventAdapter);
        cowData=managementDetailActivity.getCowData();
        // With no cow from the activity, no request is made and the list stays empty.
        if (cowData!=null){
            // The login parent id must be a numeric string, since Integer.parseInt throws
            // NumberFormatException otherwise; ear tag number, department and dormitory identify
            // the cow.
            Presenter.getCowEventData(Integer.parseInt(AppContext.loginData.getParentId()),
                    cowData.getEarconNum(),
                    cowData.getDeptId(),
                    cowData.getDormitory(),
                    new BaseCallBack<List<CowEventData>>() {
                        @Override
                        public void success(BaseData<List<CowEventData>> data) {
                            cowEventAdapter.setList(data.getData());
                        }

                        @Override
                        public void fail(BaseData<List<CowEventData>> data) {

                        }
                    });
        }
    }
}
