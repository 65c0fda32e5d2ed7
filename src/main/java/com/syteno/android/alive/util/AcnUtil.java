/*
 * Helpers for the ACN reward feature. They check whether the user qualifies, turn a server summary
 * into one AcnAward, and format amounts with two decimals and comma thousands separators.
 */
package com.syteno.android.alive.util;

import android.text.TextUtils;

import com.torlelor.behavior.ACNAgent;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.acn.AcnAward;
import com.syteno.android.alive.repository.data.DO.response.acn.ACNBrief;
import com.syteno.android.alive.repository.data.DO.response.acn.ACNEarn;
import com.syteno.android.alive.repository.data.DO.response.acn.EstimatedReward;

import java.math.BigDecimal;
import java.util.Locale;

public class AcnUtil {

    public static boolean acnMeet(){

        // The user qualifies only with email state 1 and a non-empty bound wallet address.
        boolean verified = PrefHelper.getInstance().getEmailState() == 1;

        String bindAddress = ACNAgent.getBoundWalletAddress();

        return verified && !TextUtils.isEmpty(bindAddress);
    }

    public static AcnAward convert(ACNBrief brief) {

        AcnAward acnAward;

        ACNEarn acnEarn = brief.acnEarn;

        // An empty or null earn title makes the estimated reward fill the award instead.
        if (TextUtils.isEmpty(acnEarn.title)) {
            EstimatedReward estimatedReward = brief.estimatedReward;

            acnAward = new AcnAward(estimatedReward.title, estimatedReward.estimatedRewards, estimatedReward.buttonText, estimatedReward.description);
        } else {
            acnAward = new AcnAward(acnEarn.title, acnEarn.earn, acnEarn.buttonText, acnEarn.description);
        }
        return acnAward;
    }

    public static String format(BigDecimal bigDecimal) {

        // Uses the device locale; where the decimal separator is a comma, no '.' appears and
        // convert adds no grouping.
        String bigDecPlain = String.format(Locale.getDefault(), "%.2f", bigDecimal);

        return convert(bigDecPlain);
    }

    /**
     * Scans from the right, counts digits once the '.' is passed, adds a comma after every third
     * one when a digit lies further left, and then reverses the result; "1234567.89" becomes
     * "1,234,567.89" and "-123.00" stays as it is.
     */
    public static String convert(String bigDecPlain) {

        char delim = ',';

        StringBuilder stringBuilder = new StringBuilder();

        char[] chars = bigDecPlain.toCharArray();

        int indexAfterDecimal = -1;
        for (int i = chars.length - 1; i >= 0; i--) {
            char ch = chars[i];

            stringBuilder.append(ch);

            if (indexAfterDecimal >= 0) {
                indexAfterDecimal++;

                // only group when another digit follows to the left
                if (indexAfterDecimal % 3 == 0 && i > 0 && Character.isDigit(chars[i - 1])) {
                    stringBuilder.append(delim);
                }
            }

            if ('.' == ch) {
                indexAfterDecimal = 0;
            }
        }

        stringBuilder.reverse();

        return stringBuilder.toString();
    }
}
