/*
 * Converts inline `style` attributes on `span` and `myspan` tags into text spans while
 * `Html.fromHtml` builds its `Editable`. On an opening tag, `handleTag` copies the tag's
 * attributes into the shared `attributes` map by reflection and records the current output length
 * as the start. On the closing tag, it takes the new length as the end, parses the style, applies
 * spans over that range and clears the map. `span` gets only a foreground color. `myspan` also
 * gets font size and bold weight. The start offset and the attribute map are single fields shared
 * between a tag's opening and closing calls.
 */
package com.brilaria.fastxtrend.tools;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.XMLReader;

public class StyleTagHandler implements Html.TagHandler {
    private int startIndex;
    private int endIndex;

    final HashMap<String, String> attributes = new HashMap<>();

    /**
     * Only the `color` entry takes effect here. The style string is split on ';' and then on ':',
     * so "color: #ff0000; font-size:12px" becomes {color=#ff0000, font-size=12px} after trimming.
     */
    private void applyColor(int start, int end, Editable output, String style) {
        String[] styles = style.split(";");

        Map<String, String> styleMaps = new HashMap<>();
        if (styles!=null){
            for (String s:styles){
                String[] stys = s.split(":");
                // An entry is kept only when it splits into exactly two parts, so a value that
                // itself contains ':' (three parts) or an entry with no ':' is dropped.
                if (stys!=null&&stys.length==2){
                    styleMaps.put(stys[0].trim(), stys[1].trim());
                }
            }
        }

        String color = styleMaps.get("color");
        String fontSize = styleMaps.get("font-size");
        if (!TextUtils.isEmpty(fontSize)){
            String fontSizeStr = fontSize.split("px")[0];
        }

        if (!TextUtils.isEmpty(color)){
            // A value like "@name" is looked up by name as a color resource in the system
            // "android" package. `getIdentifier` returns 0 when no such resource exists, and then
            // no span is added.
            if (color.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = color.substring(1);
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(
                            res.getColor(colorRes));
                    output.setSpan(mForegroundColorSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // `Color.parseColor` accepts "#RRGGBB", "#AARRGGBB" and the color names it knows,
                // and throws `IllegalArgumentException` for anything else. The catch means an
                // unparsable color just leaves the text uncolored.
                try {
                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                    output.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same parsing as `applyColor`, but it also applies `font-size` and `font-weight`. Each
     * property is applied independently, so one bad value does not stop the others.
     */
    private void applyFullStyle(int start, int end, Editable output, String style) {
        String[] styles = style.split(";");

        Map<String, String> styleMaps = new HashMap<>();
        if (styles!=null){
            for (String s:styles){
                String[] stys = s.split(":");
                if (stys!=null&&stys.length==2){
                    styleMaps.put(stys[0].trim(), stys[1].trim());
                }
            }
        }

        String color = styleMaps.get("color");
        String fontSize = styleMaps.get("font-size");
        String fontWeight = styleMaps.get("font-weight");
        if (!TextUtils.isEmpty(fontSize)){
            try {
                // A "px" value becomes an `AbsoluteSizeSpan` in raw pixels (dip=false). A "pt"
                // value is passed with dip=true, so "14pt" renders as 14 density-independent
                // pixels. A size with neither unit is ignored.
                if (fontSize.contains("px")){
                    String fontSizeStr = fontSize.split("px")[0];
                    // `Integer.parseInt` rejects decimals or inner spaces such as "12.5px" or "12
                    // px", and the catch below then skips the size span.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Integer.parseInt(fontSizeStr), false);
                    output.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (fontSize.contains("pt")){
                    String fontSizeStr = fontSize.split("pt")[0];
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Integer.parseInt(fontSizeStr), true);
                    output.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(fontWeight)){
            // Only the exact string "bold" is honored. Numeric weights like "700" add nothing.
            if (fontWeight.equals("bold")){
                try {
                    output.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        if (!TextUtils.isEmpty(color)){
            if (color.startsWith("@")) {
                Resources res = Resources.getSystem();
                String name = color.substring(1);
                int colorRes = res.getIdentifier(name, "color", "android");
                if (colorRes != 0) {
                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(
                            res.getColor(colorRes));
                    output.setSpan(mForegroundColorSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                try {
                    ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                    output.setSpan(mForegroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the attributes of the element being parsed by reaching into the reader's private
     * fields. The attribute array holds five strings per attribute, with the name at offset 1 and
     * the value at offset 4. For example, the second attribute (i=1) has its name at data[6] and
     * its value at data[9]. Any reflection failure is printed and leaves the map unchanged.
     */
    private void readAttributes(final XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            for (int i = 0; i < len; i++) {
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The start is taken at the opening tag because the tag's inner text has not been appended
     * yet. The span therefore covers exactly the characters added between opening and closing.
     * Tags other than `span` and `myspan` are ignored.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if("span".equals(tag)) {
            if (opening) {
                readAttributes(xmlReader);
                startIndex = output.length();
            } else {
                endIndex = output.length();
                String style = attributes.get("style");

                if (!TextUtils.isEmpty(style)){
                    applyColor(startIndex, endIndex, output, style);
                }

                // Clearing here keeps this tag's style from applying to the next tag when that
                // tag's attributes cannot be read.
                attributes.clear();
            }
        } else if ("myspan".equals(tag)){
            if (opening){
                readAttributes(xmlReader);
                startIndex = output.length();
            } else {
                endIndex = output.length();
                String style = attributes.get("style");

                if (!TextUtils.isEmpty(style)){
                    applyFullStyle(startIndex, endIndex, output, style);
                }

                attributes.clear();
            }
        }
    }
}
