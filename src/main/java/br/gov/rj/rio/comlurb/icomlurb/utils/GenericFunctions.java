/*
 * Static helpers for screen input and display text, with no shared state between them.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class GenericFunctions {
    public static void hideSoftKeyboard(Activity activity) {
        Context context = activity.getApplicationContext();

        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Each '#' takes the next character of str and any other mask character is copied as is; when
     * str runs out, output stops at that '#'. Example: "12345" with "###.###-#" gives "123.45".
     * Characters of str beyond the mask are dropped.
     */
    public static String addMask(String str, String mask) {
        char[] m = mask.toCharArray();
        String formated = "";
        int index = 0;

        for (char c : m) {
            if (c != '#') {
                formated += c;
            } else {
                try {
                    formated += str.charAt(index);
                    index++;
                } catch (Exception e) {
                    return formated;
                }
            }
        }
        return formated;
    }

    public static String limpaValor(String strDouble) {
        return strDouble.replace(".", ",");
    }

    /**
     * Converts a value starting with yyyy-MM-dd to dd/MM/yyyy. Trailing text such as a time is
     * cut off first. Throws ParseException when the start is not such a date.
     */
    public static String dateBdToApp(String date) throws ParseException {
        // Math.min keeps strings under 10 characters whole, so they fail in parse with
        // ParseException rather than in substring.
        date = date.substring(0, Math.min(date.length(), 10));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        java.util.Date x = sdf.parse(date);
        return sdf2.format(x);

    }
}
