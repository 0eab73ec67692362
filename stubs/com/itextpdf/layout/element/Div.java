/*
 * Stands in for part of iText 7's Div (com.itextpdf.layout.element: a block holding paragraphs
 * that share its style); iText is AGPL and is not used here. It hands on to OpenPDF: add adds a
 * paragraph, setBold makes the text bold, setFont font, setFontColor colour, setFontSize size,
 * setTextAlignment text alignment; each paragraph keeps what it sets itself.
 */
package com.itextpdf.layout.element;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.properties.TextAlignment;

import java.util.ArrayList;
import java.util.List;

public class Div {
    final List<Paragraph> paragraphs = new ArrayList<>();
    PdfFont font;
    Float size;
    boolean bold;
    Color color;
    TextAlignment textAlignment;

    /** Adds a paragraph. */
    public Div add(Paragraph paragraph) {
        paragraphs.add(paragraph);
        return this;
    }

    /** Bold text. */
    public Div setBold() {
        this.bold = true;
        return this;
    }

    /** Font. */
    public Div setFont(PdfFont font) {
        this.font = font;
        return this;
    }

    /** Text colour. */
    public Div setFontColor(Color color) {
        this.color = color;
        return this;
    }

    /** Font size in points. */
    public Div setFontSize(float size) {
        this.size = size;
        return this;
    }

    /** Text alignment. */
    public Div setTextAlignment(TextAlignment alignment) {
        this.textAlignment = alignment;
        return this;
    }

    /** Its paragraphs in OpenPDF, with what the div leaves unset taken from its container's. */
    List<com.lowagie.text.Paragraph> toParagraphs(PdfFont font, float size, boolean bold, Color color, TextAlignment textAlignment, int placement) {
        List<com.lowagie.text.Paragraph> out = new ArrayList<>();
        for (Paragraph paragraph : paragraphs) {
            out.add(paragraph.toParagraph(this.font != null ? this.font : font, this.size != null ? this.size : size,
                    this.bold || bold, this.color != null ? this.color : color,
                    this.textAlignment != null ? this.textAlignment : textAlignment, placement));
        }
        return out;
    }
}
