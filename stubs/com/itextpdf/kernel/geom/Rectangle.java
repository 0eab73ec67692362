/*
 * Stands in for part of iText 7's Rectangle (com.itextpdf.kernel.geom: a rectangle in points);
 * iText is AGPL and is not used here. Plain geometry for the OpenPDF stand-ins: getWidth() is the
 * width, getHeight() the height.
 */
package com.itextpdf.kernel.geom;

public class Rectangle {
    final float x;
    final float y;
    final float width;
    final float height;

    public Rectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Width. */
    public float getWidth() {
        return width;
    }

    /** Height. */
    public float getHeight() {
        return height;
    }
}
