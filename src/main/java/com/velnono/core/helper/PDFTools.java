package com.velnono.core.helper;

import android.content.Context;

/**
 * Keeps and opens the PDF files the content names (city maps, hotel documents).
 */
// SKELETON: Hotel item details
public class PDFTools {

    /** Downloads the PDF at url into internal storage, unless it is already there. */
    public static void downloadPDF(Context context, String url) {
    }

    /** Opens the PDF at url. */
    public static void showPDFUrl(Context context, String url) {
    }
}
