/*
 * Builds HTML fragments for servlet responses by appending to one StringBuilder. Each method
 * writes its piece and returns this, so calls chain and the output follows call order. The start
 * and end methods write opening and closing tags only, so the caller must pair them, and getHtml
 * returns everything written so far. Text passed to the field, link, input, button and cell
 * methods goes through sanitizeString, but append writes its argument unchanged.
 */
package com.appdynamics.eum.server.util;

import com.google.common.html.HtmlEscapers;

/**
 *
 * Helper class to create bits and pieces of html for HttpServlet responses
 *
 */
public class HTMLBuilder {
    /**
     * Shared by every method; resetHtml empties it in place rather than replacing it.
     */
    private StringBuilder sb;

    /**
     * Writes go into the given builder, so the caller sees the HTML there and resetHtml also
     * clears it.
     */
    public HTMLBuilder(StringBuilder sb) {
        this.sb = sb;
    }

    public HTMLBuilder() {
        this.sb = new StringBuilder();
    }

    public HTMLBuilder writeField(String name, Object value) {
        // String.valueOf turns a null value into the text "null" before escaping, so
        // writeField("id", null) gives "id [null]".
        sb.append(name).append(" [").append(sanitizeString(String.valueOf(value))).append("]");
        return this;
    }

    public HTMLBuilder addLink(String name, String url) {
        sb.append(String.format("<a href=\"%s\">%s</a>", sanitizeString(url), sanitizeString(name)));
        return this;
    }

    public HTMLBuilder addEmptySpace(int n) {
        // Zero or a negative n appends nothing; n = 3 appends three non-breaking spaces.
        for (int i = 0; i < n; i++) {
            sb.append("&nbsp;");
        }
        return this;
    }

    public HTMLBuilder addInput(String name, int width) {
        // Guava's escaper also escapes single quotes, which keeps the name inside its
        // single-quoted attribute.
        sb.append(String.format("<input type='text' name='%s' width='%d'>", sanitizeString(name), width));
        return this;
    }

    public HTMLBuilder addButton(String action, String value, String displayText) {
        sb.append(String.format("<button type='submit' name='%s' value='%s'>%s</button><br/>", sanitizeString(action), sanitizeString(value), sanitizeString(displayText)));
        return this;
    }

    public HTMLBuilder startHTML() {
        sb.append("<html><body>");
        return this;
    }
    public HTMLBuilder endHTML() {
        sb.append("</body></html>");
        return this;
    }
    public HTMLBuilder addNewLine() {
        sb.append("<br>");
        return this;
    }
    public HTMLBuilder startTR() {
        sb.append("<tr>");
        return this;
    }
    public HTMLBuilder endTR() {
        sb.append("</tr>");
        return this;
    }
    public HTMLBuilder addTD(String s) {
        sb.append("<td>").append(sanitizeString(s)).append("</td>");
        return this;
    }
    public HTMLBuilder startTD() {
        sb.append("<td>");
        return this;
    }
    public HTMLBuilder endTD() {
        sb.append("</td>");
        return this;
    }
    public HTMLBuilder startLi() {
        sb.append("<li>");
        return this;
    }

    public HTMLBuilder endLi() {
        sb.append("</li>");
        return this;
    }
    public HTMLBuilder append(String s) {
        sb.append(s);
        return this;
    }
    public String getHtml() {
        return sb.toString();
    }

    public void resetHtml() {
        sb.setLength(0);
    }

    /**
     * Null becomes an empty string rather than "null", unlike in writeField.
     */
    public static String sanitizeString(String s) {
        if (s != null) {
            return HtmlEscapers.htmlEscaper().escape(s);
        }
        return "";
    }
}
