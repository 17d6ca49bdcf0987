/*
 * Fills a cow's basic-information panel from a CowBasicData event. bindView finds the ten text
 * views, and initData registers with the default EventBus. The sticky subscriber then copies each
 * field into its view on the main thread, and onDestroy unregisters. Because the subscription is
 * sticky, the latest CowBasicData posted before this fragment existed still reaches it when it
 * registers.
 */
package com.dalledor.pasturemanagementsystem.View.Fragment;

import android.widget.TextView;

import com.dalledor.pasturemanagementsystem.Basics.BaseFragment;
import com.dalledor.pasturemanagementsystem.Model.CowBasicData;
import com.dalledor.pasturemanagementsystem.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个体详情-基本信息
 */
public class BasicInfoFragment extends BaseFragment {

    private TextView tvCowVariety;
    private TextView tvLocationRanch;
    private TextView tvCowDormitory;
    private TextView tvCowGender;
    private TextView tvCowBirthDay;
    private TextView tvCowAgeInDay;
    private TextView tvCowAgeInMonth;
    private TextView tvCowAgeInYear;
    private TextView tvCowDad;
    private TextView tvCowMom;
    /**
     * Holds the last delivered record; each new event replaces it before the views are rewritten.
     */
    private CowBasicData cowBasicData;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_basic_info;
    }

    @Override
    public void bindView() {
        tvCowVariety = (TextView) findViewById(R.id.tv_cow_variety);
        tvLocationRanch = (TextView) findViewById(R.id.tv_location_ranch);
        tvCowDormitory = (TextView) findViewById(R.id.tv_cow_dormitory);
        tvCowGender = (TextView) findViewById(R.id.tv_cow_gender);
        tvCowBirthDay = (TextView) findViewById(R.id.tv_cow_birth_day);
        tvCowAgeInDay = (TextView) findViewById(R.id.tv_cow_age_in_day);
        tvCowAgeInMonth = (TextView) findViewById(R.id.tv_cow_age_in_month);
        tvCowAgeInYear = (TextView) findViewById(R.id.tv_cow_age_in_year);
        tvCowDad = (TextView) findViewById(R.id.tv_cow_dad);
        tvCowMom = (TextView) findViewById(R.id.tv_cow_mom);
    }

    @Override
    public void initData() {
        // Registration must come after bindView. A sticky event that is already waiting is
        // delivered right away, and onEvent writes straight into the views.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode keeps the setText calls on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CowBasicData cowBasicData) {
        this.cowBasicData = cowBasicData;
        tvCowVariety.setText(cowBasicData.getVarieties());
        tvLocationRanch.setText(this.cowBasicData.getDeptName());
        tvCowDormitory.setText(this.cowBasicData.getDormitory());
        // Only the exact string "1" gives the first label; any other value, null included, gives
        // the second.
        tvCowGender.setText("1".equals(this.cowBasicData.getGender()) ? "公牛" : "母牛");
        tvCowBirthDay.setText(this.cowBasicData.getBirthTime());
        tvCowAgeInDay.setText(this.cowBasicData.getAgeDay());
        tvCowAgeInMonth.setText(this.cowBasicData.getAgeMonth());
        tvCowAgeInYear.setText(this.cowBasicData.getAgeYear());
        tvCowDad.setText(this.cowBasicData.getFather());
        tvCowMom.setText(this.cowBasicData.getMother());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips the unregister call for a fragment that never registered, such as one
        // whose initData never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
