package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): the reward granted for a watched video. */
public class MMAdReward {
    public final String name;
    public final int count;

    MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
