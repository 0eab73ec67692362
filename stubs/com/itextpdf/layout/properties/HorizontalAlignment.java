/*
 * Stands in for part of iText 7's HorizontalAlignment (com.itextpdf.layout.properties: where a
 * block goes in its container); iText is AGPL and is not used here. In the OpenPDF stand-in a
 * block so placed has its text on that side, unless a TextAlignment says otherwise.
 */
package com.itextpdf.layout.properties;

import com.lowagie.text.Element;

public enum HorizontalAlignment {
    RIGHT(Element.ALIGN_RIGHT);

    public final int element;

    HorizontalAlignment(int element) {
        this.element = element;
    }
}
