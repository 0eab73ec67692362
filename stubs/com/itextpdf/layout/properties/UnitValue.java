/*
 * Stands in for part of iText 7's UnitValue (com.itextpdf.layout.properties: a length in points or
 * percent); iText is AGPL and is not used here. UnitValue.createPercentArray(n) is n equal column
 * widths in percent, which the Table stand-in hands to OpenPDF as relative widths.
 */
package com.itextpdf.layout.properties;

public class UnitValue {
    public final float value;
    final boolean percent;

    UnitValue(float value, boolean percent) {
        this.value = value;
        this.percent = percent;
    }

    /** n equal percentages that add up to 100. */
    public static UnitValue[] createPercentArray(int n) {
        UnitValue[] values = new UnitValue[n];
        for (int i = 0; i < n; i++) {
            values[i] = new UnitValue(100f / n, true);
        }
        return values;
    }
}
