package com.ixvalin.ultraslope.util;

/**
 * Wraps an HTML fragment into a page that fits the phone: device width, images and tables no
 * wider than the screen.
 */
public class HtmlFormat {

    public static String getNewContent(String html) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<meta charset=\"utf-8\">"
                + "<style>img{max-width:100% !important;height:auto !important;}"
                + "table{max-width:100% !important;}body{word-wrap:break-word;margin:8px;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }
}
