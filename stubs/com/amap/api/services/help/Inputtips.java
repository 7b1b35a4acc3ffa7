// Stand-in for AMap's Inputtips: the known places whose name or address holds the keyword (in the city when limited).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AmapData;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String key = query.keyword;
        boolean anyCity = !query.cityLimit || query.city == null || query.city.isEmpty();
        for (AmapData.Place p : AmapData.get().places) {
            if (!key.isEmpty() && (p.name.contains(key) || p.address.contains(key))
                    && (anyCity || p.city.startsWith(query.city))) {
                Tip tip = new Tip();
                tip.setName(p.name);
                tip.setAddress(p.address);
                tip.setPostion(new LatLonPoint(p.lat, p.lng));
                tips.add(tip);
            }
        }
        // Always reports code 1000, AMap's success code, even when no tip matches.
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInputtips(tips, 1000));
    }
}
