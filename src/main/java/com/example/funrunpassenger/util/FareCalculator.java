/*
 * Estimates a fare in yuan from a distance in metres and a duration in seconds. The distance part
 * uses one per-km rate up to 12 km and a base amount plus a higher rate beyond that. A per-minute
 * charge is added, the total is rounded to cents, and a 9 yuan floor is applied.
 */
package com.example.funrunpassenger.util;

import java.math.BigDecimal;

public class FareCalculator {
    /**
     * 超出计费里程后的起算价格
     */
    private static final float BaseFareInitial = 19.44f;

    /**
     * 超出计费里程后的单价（元／公里）
     */
    private static final float BaseFareUnit = 2.34f;

    /**
     * 按计费里程内单价收费的公里数
     */
    private static final float ChargingDistance = 12f;

    /**
     * 按时间计费（单价:0.45元／分钟）
     */
    private static final float TimeFareUnit = 0.45f;

    /**
     * 计费里程内的单价（元／公里）
     */
    private static final float NoChargingDistanceFare = 1.62f;

    /**
     * 最低运费
     */
    private static final float MinFare = 9f;


    public static float calculateFare(float distance, float duration) {
        float fare;
        float durationFare;
        float distanceKm = distance / 1000f;
        // Up to 12 km the fare is 1.62 per km. Beyond that it is 19.44, which equals 12 × 1.62 so
        // the price stays continuous, plus 2.34 per extra km. For example, 20000 m gives 19.44 + 8
        // × 2.34 = 38.16.
        if (distanceKm <= ChargingDistance) {
            fare = NoChargingDistanceFare * distanceKm;
        } else {
            fare = BaseFareInitial + (distanceKm - ChargingDistance) * BaseFareUnit;
        }
        float durationMinutes = duration / 60f;
        durationFare = durationMinutes * TimeFareUnit;
        fare = fare + durationFare;
        // Rounds half up to two decimals. For example, 5000 m and 600 s give 8.1 + 4.5 = 12.60.
        // The floor is checked after rounding, so 2000 m and 120 s (4.14) become 9.
        fare = new BigDecimal(fare).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (fare < MinFare) {
            fare = MinFare;
        }
        return fare;
    }
}
