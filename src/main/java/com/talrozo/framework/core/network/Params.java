/*
 * Holds request parameters as a string map. encrypt builds a new one-field body from it and
 * returns that body even when encryption fails. toString joins entries as key=value pairs
 * separated by '&', without any encoding.
 */
package com.talrozo.framework.core.network;

import com.talrozo.framework.core.utils.TGRSAUtil;
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters. encrypt() gives the POST body: one field "crypt" holding the RSA-encrypted
 * JSON of the non-null entries. It leaves this map as it is.
 */
public class Params extends HashMap<String, String> {

    /**
     * Entries with null values are left out of the JSON. If building the JSON or encrypting fails,
     * the returned body is empty and has no "crypt" field.
     */
    public Map<String, String> encrypt() {
        Map<String, String> body = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : entrySet()) {
                if (entry.getValue() != null) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // The encrypted text is URL-encoded with UTF-8 before it is stored as the field value.
            body.put("crypt", URLEncoder.encode(TGRSAUtil.encryptData(json.toString()), "utf-8"));
        } catch (JSONException e) {
            TLog.e("params json error: " + e.getMessage());
        } catch (Exception e) {
            TLog.e("params encrypt error: " + e.getMessage());
        }
        return body;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value prints as "null", and the pairs follow the HashMap's unspecified
            // iteration order.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
