/*
 * Reads res/raw/cities.json as UTF-8 text and lists each entry as a "city - province" row. A tap
 * packs that city's fields into the result Intent and finishes, so the caller gets them in
 * onActivityResult. A read or parse failure stops the screen at creation with an
 * IllegalStateException.
 */
package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yc.kumifit.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * City picker for the weather screen: lists the cities of res/raw/cities.json. The chosen city
 * comes back with resultCode 11 (id, names, country code and coordinates), or 10 (id, names and
 * country code) for a city with no coordinates.
 */
public class ActivitySwitchCity extends BaseActivity {
    /**
     * Kept in step with the adapter's names, entry i being the city shown at row i; onItemClick
     * looks a city up by that position.
     */
    private final List<JSONObject> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        try {
            // A missing "city" or "province" key makes getString throw JSONException, which aborts
            // the whole screen rather than skipping the entry.
            JSONArray array = new JSONArray(readCities());
            for (int i = 0; i < array.length(); i++) {
                JSONObject city = array.getJSONObject(i);
                cities.add(city);
                names.add(city.getString("city") + " - " + city.getString("province"));
            }
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("bad cities.json", e);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(cities.get(position));
            }
        });
        setContentView(listView);
    }

    private void selectCity(JSONObject city) {
        Intent data = new Intent();
        // optString does not throw on a missing key, unlike getString above, so a city with
        // partial fields still returns a result.
        data.putExtra("CityIdKey", city.optString("id"));
        data.putExtra("selectProvinceKey", city.optString("province"));
        data.putExtra("selectCityKey", city.optString("city"));
        data.putExtra("leaderCityKey", city.optString("leader"));
        data.putExtra("CountryCodeKey", city.optString("countryCode"));
        // Both keys must be present to return 11; a city with only one of them takes result 10.
        if (city.has("lat") && city.has("lon")) {
            // optDouble yields NaN when the value can't be read as a number.
            data.putExtra("longitudeKey", city.optDouble("lon"));
            data.putExtra("latitudeKey", city.optDouble("lat"));
            // The names in cities.json are Chinese.
            data.putExtra("isLanguageCnKey", true);
            setResult(11, data);
        } else {
            setResult(10, data);
        }
        // setResult comes before finish() so the caller receives this Intent; when the screen is
        // left with Back, no result is set here.
        finish();
    }

    private String readCities() throws IOException {
        try (InputStream in = getResources().openRawResource(R.raw.cities)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4096-byte chunks until read reports end of stream; the buffer size only sets
            // the chunk, and the whole file ends up in out.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding after all bytes are collected keeps multi-byte characters intact even when
            // a chunk boundary splits them.
            return out.toString("UTF-8");
        }
    }
}
