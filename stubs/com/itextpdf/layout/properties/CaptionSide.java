/*
 * Stands in for part of iText 7's CaptionSide (com.itextpdf.layout.properties: the side of a table
 * its caption goes on); iText is AGPL and is not used here. TOP: above the table.
 */
package com.itextpdf.layout.properties;

public enum CaptionSide {
    TOP
}
