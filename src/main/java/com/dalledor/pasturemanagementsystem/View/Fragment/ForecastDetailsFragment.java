/*
 * Lists forecast details for one pasture department in a vertical RecyclerView. initData reads the
 * forecast type from the hosting ForecastActivity and builds the adapter with it. updateUi, given
 * a chosen PastureData, requests the matching detail list for that department and replaces the
 * adapter's rows with the result. updateUi uses the adapter and type that initData sets, so it
 * must not run before initData.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalledor.pasturemanagementsystem.Adapter.ForecastDetailsAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.PastureData;
import com.dalledor.pasturemanagementsystem.Model.TaskListData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;
import com.dalledor.pasturemanagementsystem.View.Activity.ForecastActivity;

import java.util.List;

public class ForecastDetailsFragment extends BaseFragment {

    private EditText etInputCowTag;
    private RecyclerView rvForecastDetails;
    private ForecastDetailsAdapter forecastDetailsAdapter;
    private ForecastActivity forecastActivity;
    private int type;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_forecast_details;
    }

    @Override
    public void bindView() {
        etInputCowTag = findViewById(R.id.et_input_cow_tag);
        rvForecastDetails = findViewById(R.id.rv_forecast_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvForecastDetails.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // The cast means this fragment only works inside a ForecastActivity; any other host makes
        // it throw ClassCastException.
        forecastActivity = (ForecastActivity) getActivity();
        type = forecastActivity.getType();
        // The type is handed to the adapter as well as kept here for choosing the request in
        // updateUi.
        forecastDetailsAdapter = new ForecastDetailsAdapter(R.layout.item_forecast_details, mContext, type);
        rvForecastDetails.setAdapter(forecastDetailsAdapter);
    }

    public void updateUi(PastureData pastureData) {
        // Type 0 requests illness details, 1 requests heat details, and any other value requests
        // breed details, each for the given pasture's department.
        if (type == 0) {
            // The parent id must parse as a decimal integer, otherwise Integer.parseInt throws
            // before the request is sent.
            Presenter.getIllnessDetails(Integer.parseInt(AppContext.loginData.getParentId()), pastureData.getDeptId(), new BaseCallBack<List<TaskListData>>() {
                @Override
                public void success(BaseData<List<TaskListData>> data) {
                    // A success replaces the whole list with the response; a failure leaves the
                    // previous rows on screen.
                    forecastDetailsAdapter.setList(data.getData());
                }

                @Override
                public void fail(BaseData<List<TaskListData>> data) {

                }
            });
        } else if (type == 1) {
            Presenter.getHeatDetails(Integer.parseInt(AppContext.loginData.getParentId()), pastureData.getDeptId(), new BaseCallBack<List<TaskListData>>() {
                @Override
                public void success(BaseData<List<TaskListData>> data) {
                    forecastDetailsAdapter.setList(data.getData());
                }

                @Override
                public void fail(BaseData<List<TaskListData>> data) {

                }
            });
        } else {
            Presenter.getBreedDetails(Integer.parseInt(AppContext.loginData.getParentId()), pastureData.getDeptId(), new BaseCallBack<List<TaskListData>>() {
                @Override
                public void success(BaseData<List<TaskListData>> data) {
                    forecastDetailsAdapter.setList(data.getData());
                }

                @Override
                public void fail(BaseData<List<TaskListData>> data) {

                }
            });
        }
    }

}
