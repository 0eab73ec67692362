/*
 * Stands in for part of iText 7's PdfWriter (com.itextpdf.kernel.pdf: the file a PDF document is
 * written to); iText is AGPL and is not used here. It hands on to OpenPDF: PdfWriter(path) opens
 * the file that PdfDocument then writes.
 */
package com.itextpdf.kernel.pdf;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PdfWriter {
    final OutputStream out;

    /** Opens (creates or empties) the file at path; its folder must exist. */
    public PdfWriter(String path) throws FileNotFoundException {
        this.out = new FileOutputStream(path);
    }
}
