/*
 * Binds a list of daily forecast records to rows inflated from item_weather_day, converting the
 * high and low to Fahrenheit when the unit is 1. The owner passes the list and the unit at
 * construction and replaces both together through updateData. Each bind reads the current pair, so
 * a changed unit shows on the next redraw.
 */
package com.yc.pedometer.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.kumifit.R;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.info.WeartherInfo;

import java.util.List;

/**
 * The forecast, one row a day: date, icon, weather text, high / low (°F when the unit is 1).
 */
public class WeatherRecyclerAdapter extends RecyclerView.Adapter<WeatherRecyclerAdapter.DayHolder> {
    private final Context mContext;
    /**
     * Kept by reference, not copied; when null, no rows are shown.
     */
    private List<WeartherInfo> mList;
    private int mUnit;

    public WeatherRecyclerAdapter(Context context, List<WeartherInfo> list, int unit) {
        mContext = context;
        mList = list;
        mUnit = unit;
    }

    /**
     * notifyDataSetChanged rebinds every row, which is needed because a unit change alters the
     * text of every row.
     */
    public void updateData(List<WeartherInfo> list, int unit) {
        mList = list;
        mUnit = unit;
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weather_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        WeartherInfo info = mList.get(position);
        int max = info.getMax();
        int min = info.getMin();
        // Both ends convert, so 30 / 20 °C becomes 86° / 68° (30 × 9 / 5 + 32 = 86).
        if (mUnit == 1) {
            max = TempratureUtils.getInstance().celsiusToFahrenheit(max);
            min = TempratureUtils.getInstance().celsiusToFahrenheit(min);
        }
        holder.date.setText(info.getDate());
        // Always asks for the day icon, whatever the hour.
        holder.icon.setImageResource(WeatherUtil.getInstance(mContext).getWeatherIconID(info.getCode(), false));
        holder.text.setText(info.getText());
        holder.temperature.setText(mContext.getString(R.string.weather_day_temperature, max, min));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final ImageView icon;
        final TextView text;
        final TextView temperature;

        DayHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_day_date);
            icon = itemView.findViewById(R.id.iv_day_icon);
            text = itemView.findViewById(R.id.tv_day_text);
            temperature = itemView.findViewById(R.id.tv_day_temperature);
        }
    }
}
