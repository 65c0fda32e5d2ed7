/*
 * Holds default heat-formula weights: two multipliers and six ascending power-level coefficients.
 */
package com.syteno.android.alive.repository.data.DO.response;

public class HeatFormulaConstant {
    public float playVideoK = 1;
    public float commentOrLikeK = 1.5f;
    public float[] powerLevelHeatCoefficients = {5,10,16,23,31,40};
}
