/*
 * Stands in for part of iText 7's TextAlignment (com.itextpdf.layout.properties); iText is AGPL and
 * is not used here. Each value carries OpenPDF's alignment.
 */
package com.itextpdf.layout.properties;

import com.lowagie.text.Element;

public enum TextAlignment {
    LEFT(Element.ALIGN_LEFT), CENTER(Element.ALIGN_CENTER), RIGHT(Element.ALIGN_RIGHT);

    public final int element;

    TextAlignment(int element) {
        this.element = element;
    }
}
