/*
 * Returns the given percent of a total, rounded half-even to two decimals; for example, 1234.50 at
 * 40 gives 493.80.
 */
package com.zenvotec.pedzalator.util;

import java.math.BigDecimal;

public class MoneyUtil {

    public static BigDecimal calculatePercentage(BigDecimal totalDecimal, BigDecimal percentage) {
        return totalDecimal.multiply(percentage)
                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
    }
}
