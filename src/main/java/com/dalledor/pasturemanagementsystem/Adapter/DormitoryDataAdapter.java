/*
 * Binds one weather-station reading per dormitory into a row of environment figures.
 * BaseQuickAdapter inflates the given row layout and calls convert for each item. convert looks up
 * eight text views, appends a unit to each numeric reading, and shrinks that unit to half size
 * with a span. Humidity is set with no unit or span, and the dormitory label gets the 宿舍 suffix.
 */
package com.dalledor.pasturemanagementsystem.Adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalledor.pasturemanagementsystem.Model.DormitoryInfoData;
import com.dalledor.pasturemanagementsystem.R;

public class DormitoryDataAdapter extends BaseQuickAdapter<DormitoryInfoData.WeatherStationDTO, BaseViewHolder> {

    /**
     * layoutResId is the row layout inflated for every item. It must contain all eight view ids
     * that convert looks up.
     */
    public DormitoryDataAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, DormitoryInfoData.WeatherStationDTO data) {

        TextView tvDormitoryName = viewHolder.getView(R.id.tv_dormitory_name);
        TextView tvIndoorTemperature = viewHolder.getView(R.id.tv_indoor_temperature);
        TextView tvHumidity = viewHolder.getView(R.id.tv_humidity);
        TextView tvMethaneConcentration = viewHolder.getView(R.id.tv_methane_concentration);
        TextView tvCo2Concentration = viewHolder.getView(R.id.tv_co2_concentration);
        TextView tvNh3Concentration = viewHolder.getView(R.id.tv_nh3_concentration);
        TextView tvSo2Concentration = viewHolder.getView(R.id.tv_so2_concentration);
        TextView tvIlluminationIntensity = viewHolder.getView(R.id.tv_illumination_intensity);

        // Each reading is concatenated as-is with its unit, so the unit always sits at the end of
        // the string. The span offsets below rely on this and count back from the end by the
        // unit's length.
        SpannableString spTemperature = new SpannableString(data.getTemperature() + "°C");
        SpannableString spMethaneConcentration = new SpannableString(data.getMethaneConcentration() + "PPM");
        SpannableString spCo2Concentration = new SpannableString(data.getCarbonDioxide() + "PPM");
        SpannableString spNh3Concentration = new SpannableString(data.getAmmonia() + "PPM");
        SpannableString spSo2Concentration = new SpannableString(data.getSulfurDioxide() + "PPM");
        SpannableString spIlluminationIntensity = new SpannableString(data.getIllumination() + "lx");

        // The span starts two characters from the end so that it covers only °C. For a temperature
        // of 25 the text is 25°C with length 4, so the span covers indices 2 to 4 and the number
        // keeps full size.
        spTemperature.setSpan(new RelativeSizeSpan(0.5f), spTemperature.length() - 2, spTemperature.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // PPM is three characters, hence length minus 3. A reading of 400 gives 400PPM with length
        // 6, and the half-size span runs over indices 3 to 6.
        spMethaneConcentration.setSpan(new RelativeSizeSpan(0.5f), spMethaneConcentration.length() - 3, spMethaneConcentration.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spCo2Concentration.setSpan(new RelativeSizeSpan(0.5f), spCo2Concentration.length() - 3, spCo2Concentration.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spNh3Concentration.setSpan(new RelativeSizeSpan(0.5f), spNh3Concentration.length() - 3, spNh3Concentration.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spSo2Concentration.setSpan(new RelativeSizeSpan(0.5f), spSo2Concentration.length() - 3, spSo2Concentration.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // lx is two characters, so the offset goes back to length minus 2.
        spIlluminationIntensity.setSpan(new RelativeSizeSpan(0.5f), spIlluminationIntensity.length() - 2, spIlluminationIntensity.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvDormitoryName.setText(data.getDormitory() + "宿舍");
        tvIndoorTemperature.setText(spTemperature);
        // Humidity goes straight to setText with no unit or size span, unlike the other readings.
        tvHumidity.setText(data.getHumidity());
        tvMethaneConcentration.setText(spMethaneConcentration);
        tvCo2Concentration.setText(spCo2Concentration);
        tvNh3Concentration.setText(spNh3Concentration);
        tvSo2Concentration.setText(spSo2Concentration);
        tvIlluminationIntensity.setText(spIlluminationIntensity);
    }
}
