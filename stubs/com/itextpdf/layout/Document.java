/*
 * Stands in for part of iText 7's Document (com.itextpdf.layout: the layout document, blocks added
 * one after the other down the pages); iText is AGPL and is not used here. It hands on to OpenPDF's
 * Document: add takes a table (its caption first) or a paragraph, close() finishes the PDF file.
 */
package com.itextpdf.layout;

import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.lowagie.text.Element;

public class Document {
    final PdfDocument pdf;

    public Document(PdfDocument pdf) {
        this.pdf = pdf;
    }

    /** Adds a table. */
    public Document add(Table table) {
        pdf.ensureOpen();
        for (com.lowagie.text.Paragraph paragraph : table.captionParagraphs()) {
            pdf.document.add(paragraph);
        }
        pdf.document.add(table.toTable());
        return this;
    }

    /** Adds a paragraph. */
    public Document add(Paragraph paragraph) {
        pdf.ensureOpen();
        pdf.document.add(paragraph.toParagraph(null, 12f, false, ColorConstants.BLACK, null, Element.ALIGN_LEFT));
        return this;
    }

    /** Finishes the PDF and closes its file. */
    public void close() {
        pdf.close();
    }
}
