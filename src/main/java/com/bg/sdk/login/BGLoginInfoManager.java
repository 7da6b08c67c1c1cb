/*
 * Keeps the history as one JSON array string under a single custom key via BGSPHelper. saveAccount
 * rebuilds the whole array on each call, dropping any older entry for the same account, so each
 * account appears once.
 */
package com.bg.sdk.login;

import com.bg.sdk.common.helper.BGSPHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 登录过的账号，最新的在前，每项为 {账号: md5密码}
 */
public class BGLoginInfoManager {

    private static final String KEY = "bg_account_history";

    public static List<Map<String, String>> loadAccountHistory() {
        List<Map<String, String>> list = new ArrayList<>();
        String saved = BGSPHelper.loadCustom(KEY);
        try {
            // An empty saved value is read as an empty array.
            JSONArray array = new JSONArray(saved.isEmpty() ? "[]" : saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // saveAccount writes one pair per object, so the first key is the account.
                String account = item.keys().next();
                list.add(Collections.singletonMap(account, item.getString(account)));
            }
        } catch (JSONException e) {
            // A parse error keeps the entries read so far and returns them.
            e.printStackTrace();
        }
        return list;
    }

    static void saveAccount(String account, String md5Password) {
        JSONArray array = new JSONArray();
        array.put(new JSONObject(Collections.singletonMap(account, md5Password)));
        // E.g. history [b, a] and a new login as a gives [a, b].
        for (Map<String, String> item : loadAccountHistory()) {
            if (!item.containsKey(account)) array.put(new JSONObject(item));
        }
        BGSPHelper.saveCustom(KEY, array.toString());
    }
}
