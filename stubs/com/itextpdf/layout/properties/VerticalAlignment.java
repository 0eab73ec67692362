/*
 * Stands in for part of iText 7's VerticalAlignment (com.itextpdf.layout.properties); iText is
 * AGPL and is not used here. MIDDLE: a line written at a point is centred on it vertically (see
 * Canvas.showTextAligned).
 */
package com.itextpdf.layout.properties;

public enum VerticalAlignment {
    MIDDLE
}
