/*
 * Parses one comma-separated ad slot definition into eight fields, in this order: priority, extra,
 * limit, frequency, minDelay, timeout, adType and adId, with spaces removed from each. Fewer than
 * eight parts, or a non-numeric value among the first six, leaves every field zero or empty; parts
 * after the eighth are ignored.
 */
package com.Pridebex.Amoledbackgroundsimages;

public class AdSlot {
    long priority;
    long extra;
    long limit;
    long frequency;
    long minDelay;
    long timeout;
    String adType;
    String adId;

    /**
     * Example: "2, 0, 10, 3, 0, 30, AdMob, abc" gives priority 2, limit 10, frequency 3, minDelay
     * raised from 0 to 1, timeout 30, adType "admob" and adId "abc".
     */
    public AdSlot(String input) {
        String[] output = input.split(",");

        if (output.length > 7) {
            if (!isNumeric(output[0].replace(" ", "")) ||
                    !isNumeric(output[1].replace(" ", "")) ||
                    !isNumeric(output[2].replace(" ", ""))) {
                priority = 0;
                extra = 0;
                limit = 0;
                frequency = 0;
                minDelay = 0;
                timeout = 0;
                adType = "";
                adId = "";
                return;
            }

            if(!isNumeric(output[3].replace(" ", "")) ||
                    !isNumeric(output[4].replace(" ", "")) ||
                    !isNumeric(output[5].replace(" ", ""))){
                priority = 0;
                extra = 0;
                limit = 0;
                frequency = 0;
                minDelay = 0;
                timeout = 0;
                adType = "";
                adId = "";
                return;
            }

            priority = Long.parseLong(output[0].replace(" ", ""));
            extra = Long.parseLong(output[1].replace(" ", ""));
            limit = Long.parseLong(output[2].replace(" ", ""));
            frequency = Long.parseLong(output[3].replace(" ", ""));
            minDelay = Long.parseLong(output[4].replace(" ", ""));

            // A parsed line always ends with minDelay of 1 or more; only the fallback paths leave
            // it 0.
            if (minDelay < 1) {
                minDelay = 1;
            }

            timeout = Long.parseLong(output[5].replace(" ", ""));
            adType = output[6].replace(" ", "").toLowerCase();
            adId = output[7].replace(" ", "");
        } else {
            priority = 0;
            extra = 0;
            limit = 0;
            frequency = 0;
            minDelay = 0;
            timeout = 0;
            adType = "";
            adId = "";
        }
    }

    /**
     * Accepts exactly what Long.parseLong accepts: a leading sign is allowed, but decimals and
     * values outside the long range are rejected.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
