/*
 * Converts a birthday string to an age in whole years by subtracting its leading year from the
 * current year, ignoring month and day.
 */
package com.example.funrunpassenger.util;

import java.text.SimpleDateFormat;

public class AgeCalculator {
    /**
     * 根据生日（以"-"分隔，首段为年份）计算年龄
     */
    public static int calculateAge(String birthday) {
        int age = 0;
        if (birthday != null && !birthday.equals("")) {
            // Takes the text before the first "-" as the year. If that text is not numeric,
            // parseInt throws NumberFormatException to the caller.
            int birthYear = Integer.parseInt(birthday.split("-")[0]);
            if (birthYear != 0) {
                int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy")
                        .format(System.currentTimeMillis()));
                // A birth year equal to or later than the current year leaves the age at 0.
                if (currentYear > birthYear) {
                    age = currentYear - birthYear;
                }
            }
        }
        return age;
    }
}
