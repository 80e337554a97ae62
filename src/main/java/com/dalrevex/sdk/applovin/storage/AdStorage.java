/*
 * Keeps a static, in-memory registry of ad positions keyed by their identify value. Each position
 * is wrapped in an AdInfo that carries a slot for a loaded MaxRewardedAd. A list of position ids
 * marked for preloading is kept beside it. getAdPositions fills the map asynchronously from the
 * server, and the other methods read or change the rewarded-ad slot by key, returning null or
 * doing nothing for unknown ids.
 */
package com.dalrevex.sdk.applovin.storage;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.applovin.bean.AdInfo;
import com.dalrevex.sdk.bean.AdPosition;
import com.dalrevex.sdk.bean.AdRequest;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 广告信息存储<br/>
 */
public class AdStorage {

    /**
     * Keyed by AdPosition.identify and shared by every caller for the life of the process.
     */
    private static HashMap<String, AdInfo> adInfoHashMap = new HashMap<>();
    private static List<String> preAdList = new ArrayList<>();

    public static void getAdPositions(Context context) {
        UnionHttpApi.getAdPosition(context, new AdRequest("5"),
                new DispatcherSuccess<List<AdPosition>>() {
                    @Override
                    public void onSuccess(String code, List<AdPosition> result) {
                        // Entries are added or replaced but never removed. A repeated identify
                        // replaces the old AdInfo, which drops any rewarded ad it held.
                        if (result != null) {
                            for (AdPosition adPosition : result) {
                                adInfoHashMap.put(adPosition.identify, new AdInfo(adPosition));
                            }
                        }
                    }
                }, new TypeToken<Resp<List<AdPosition>>>() {
                });
    }

    public static List<String> getPreAdList() {
        // This returns the live list, so changes made by the caller affect the stored state.
        return preAdList;
    }

    public static void setPreAdList(List<String> adList) {
        // The list is cleared and refilled rather than reassigned, so earlier references from
        // getPreAdList stay current.
        preAdList.clear();
        preAdList.addAll(adList);
    }

    public static HashMap<String, AdInfo> getAdInfoHashMap() {
        return adInfoHashMap;
    }

    /**
     * This returns the first preloaded position that has no loaded ad, or "" when every one is
     * ready. HashMap order is unspecified, so when several match, which one comes back is not
     * fixed.
     */
    public static String getNotReadyAd() {
        for (Map.Entry<String, AdInfo> entry : adInfoHashMap.entrySet()) {
            if (getPreAdList().contains(entry.getKey()) && entry.getValue().getRewardedAd() == null) {
                return entry.getKey();
            }
        }
        return "";
    }

    public static AdInfo getAdInfo(String adPositionId) {
        return adInfoHashMap.get(adPositionId);
    }

    public static AdPosition getAdPosition(String adPositionId) {
        AdInfo adInfo = adInfoHashMap.get(adPositionId);
        if (adInfo == null) {
            return null;
        }
        return adInfo.getAdPosition();
    }

    public static String getCustomId(String adPositionId) {
        AdInfo adInfo = adInfoHashMap.get(adPositionId);
        if (adInfo == null) {
            return null;
        }
        return adInfo.getCustomId();
    }

    public static void setRewardedAd(String adPositionId, MaxRewardedAd rewardedAd) {
        AdInfo adInfo = adInfoHashMap.get(adPositionId);
        if (adInfo == null) {
            return;
        }
        adInfo.setRewardedAd(rewardedAd);
    }

    public static MaxRewardedAd getRewardedAd(String adPositionId) {
        AdInfo adInfo = adInfoHashMap.get(adPositionId);
        if (adInfo == null) {
            return null;
        }
        return adInfo.getRewardedAd();
    }

    /**
     * Entries are matched on advertise.identify rather than on the map key. The first entry
     * holding an ad hands that ad to adInfo and has its own slot cleared, so one loaded ad is held
     * by a single position. It returns null when nothing matches.
     */
    public static MaxRewardedAd getValidRewardedAd(AdInfo adInfo, String adPositionId) {
        for (Map.Entry<String, AdInfo> entry : adInfoHashMap.entrySet()) {
            if (TextUtils.equals(entry.getValue().getAdPosition().advertise.identify, adPositionId) && entry.getValue().getRewardedAd() != null) {
                adInfo.setRewardedAd(entry.getValue().getRewardedAd());
                entry.getValue().setRewardedAd(null);
                return adInfo.getRewardedAd();
            }
        }
        return null;
    }

    public static void removeRewardedAd(String adPositionId) {
        AdInfo adInfo = adInfoHashMap.get(adPositionId);
        if (adInfo == null) {
            return;
        }
        adInfo.setRewardedAd(null);
    }
}
