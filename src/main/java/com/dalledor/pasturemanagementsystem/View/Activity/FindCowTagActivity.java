/*
 * Lets the user type a cow ear tag and optionally pick a dormitory, then returns both to the
 * calling screen as an activity result. initData reads the department id from the launching intent
 * and fetches that department's dormitories into a three-column grid, where at most one is marked
 * as selected. Pressing send or Enter on the keyboard puts "earTag" and "dormitory" on that same
 * intent, sets RESULT_OK and closes. Cancel closes without setting a result.
 */
package com.dalledor.pasturemanagementsystem.View.Activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalledor.pasturemanagementsystem.Adapter.DormitoryListAdapter;
import com.dalledor.pasturemanagementsystem.AppContext;
import com.dalledor.pasturemanagementsystem.Basics.BaseActivity;
import com.dalledor.pasturemanagementsystem.Basics.BaseCallBack;
import com.dalledor.pasturemanagementsystem.Basics.BaseData;
import com.dalledor.pasturemanagementsystem.Model.DormitoryData;
import com.dalledor.pasturemanagementsystem.Network.Presenter;
import com.dalledor.pasturemanagementsystem.R;

import java.util.List;

public class FindCowTagActivity extends BaseActivity {

    private LinearLayout llInputTab;
    private RecyclerView rvDormitoryList;
    private List<DormitoryData> dataList;
    private DormitoryListAdapter adapter;
    /**
     * The launching intent, reused as the result intent; it is assigned in initData and read by
     * the editor listener, so initData must have run before the user submits.
     */
    private Intent intent;
    private int deptId;
    /**
     * Dormitory tapped last in the grid; while it is null the "dormitory" extra is sent as null.
     */
    private DormitoryData dormitoryData;
    private EditText etInputCowTag;
    private TextView tvCancel;

    @Override
    public int setLayoutResourceID() {
        return R.layout.activity_find_cow_tag;
    }

    @Override
    public void bindView() {
        llInputTab = findViewById(R.id.ll_input_tab);
        etInputCowTag = findViewById(R.id.et_input_cow_tag);
        etInputCowTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key event submits, and the ear tag text
                // goes back exactly as typed, even when empty.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    intent.putExtra("earTag", v.getText().toString());
                    intent.putExtra("dormitory", dormitoryData == null ? null : dormitoryData.getDormitory());
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                }
                return false;
            }
        });
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        rvDormitoryList = findViewById(R.id.rv_dormitory_list);
        rvDormitoryList.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initData() {
        intent = getIntent();
        // A missing "deptId" extra falls back to 0, which is then sent as the department for the
        // dormitory request.
        deptId = intent.getIntExtra("deptId", 0);
        adapter = new DormitoryListAdapter(R.layout.item_dormitory);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single selection: every row's flag is rewritten so only the tapped one is
                // selected, then the whole grid is redrawn to show the change.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i == position) {
                        dataList.get(i).setSelected(true);
                        dormitoryData = dataList.get(i);
                    } else {
                        dataList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        rvDormitoryList.setAdapter(adapter);
        Presenter.getDormitoryListData(Integer.parseInt(AppContext.loginData.getParentId()), deptId, null, null, new BaseCallBack<DormitoryData>() {
            @Override
            public void success(BaseData<DormitoryData> data) {
                // dataList holds the rows handed to the adapter, so positions from item clicks
                // index it directly.
                dataList = data.getRows();
                adapter.setList(dataList);
            }

            @Override
            public void fail(BaseData<DormitoryData> data) {

            }
        });
    }
}
