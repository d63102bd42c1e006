/*
 * Keeps a short list of recent search keywords in a private SharedPreferences file as one JSON
 * array string. saveSearchHistory reads the whole list through getSearchHistory, puts the keyword
 * at the front, trims the tail and writes the array back; both go through prefs, so they always
 * use the same file and key.
 */
package com.obsavio.findroom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Recent search keywords on the device: newest first, no duplicates, at most MAX. */
public class SearchHistoryUtils {

    private static final String PREFS = "search_history";
    private static final String KEY = "history";
    /**
     * Saving an eleventh distinct keyword drops the oldest one, which sits at the end of the list.
     */
    private static final int MAX = 10;

    public static void saveSearchHistory(Context context, String keyword) {
        // A null or empty keyword writes nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        List<String> list = getSearchHistory(context);
        // Removes an earlier copy so a repeated keyword moves to the front instead of appearing
        // twice: with [a, b, c], saving b gives [b, a, c].
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        prefs(context).edit().putString(KEY, new JSONArray(list).toString()).apply();
    }

    public static List<String> getSearchHistory(Context context) {
        List<String> list = new ArrayList<>();
        try {
            // A missing key reads as an empty array, so the first call returns an empty list.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // unreadable history counts as empty
        }
        // If parsing fails partway, the items read before the failure are still returned.
        return list;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
