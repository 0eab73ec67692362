/*
 * Stands in for part of iText 7's Border (com.itextpdf.layout.borders: cell borders); iText is AGPL
 * and is not used here. Border.NO_BORDER is no border; a cell that sets none keeps OpenPDF's thin
 * box.
 */
package com.itextpdf.layout.borders;

public class Border {
    /** No border. */
    public static final Border NO_BORDER = new Border(0f);

    public final float width;

    Border(float width) {
        this.width = width;
    }
}
