/*
 * A static Java function that maps a numeric credit rating to one of three risk bands.
 */
package com.bea.ld.wrappers.jf;

/**
 * Java functions of the example application, called from a data service through
 * StaticJavaFunctionAdapter: the risk band of a credit rating as the credit rating web service
 * (CreditRatingEndpoint) reports it.
 */
public final class CreditFunctions {

    private CreditFunctions() {
    }

    /** "low" from a rating of 700 up, "medium" from 600 up, "high" below. */
    public static String riskBand(int rating) {
        // Both thresholds are inclusive: 700 is low, 699 and 600 are medium, 599 is high.
        return rating >= 700 ? "low" : rating >= 600 ? "medium" : "high";
    }
}
