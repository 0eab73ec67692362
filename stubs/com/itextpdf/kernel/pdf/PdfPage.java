/*
 * Stands in for part of iText 7's PdfPage (com.itextpdf.kernel.pdf: a page of a PDF document);
 * iText is AGPL and is not used here. It hands on to OpenPDF: getPageSize() is the page's size as
 * a rectangle from (0, 0), in points.
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.Rectangle;

public class PdfPage {
    public final PdfDocument pdf;
    public final int number;

    PdfPage(PdfDocument pdf, int number) {
        this.pdf = pdf;
        this.number = number;
    }

    /** The page size: (0, 0) to (width, height). */
    public Rectangle getPageSize() {
        return new Rectangle(0, 0, pdf.document.getPageSize().getWidth(), pdf.document.getPageSize().getHeight());
    }
}
