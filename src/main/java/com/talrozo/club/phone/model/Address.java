/*
 * Builds a shipping address from a server JSON object. Each region prefers its readable name, and
 * the town is used when no district is given.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A shipping address. For province, city and district the readable "*_name" keys win over the
 * plain keys, which may hold region codes.
 */
public class Address implements Serializable {
    public long id;
    public String consignee;
    public String contactPhone;
    public String province;
    public String city;
    public String district;
    public String address;
    public int isDefault;

    public Address(JSONObject ex) {
        // A null object leaves every field at its default: strings null, numbers zero.
        if (ex != null) {
            id = ex.optLong("id");
            consignee = ex.optString("consignee");
            contactPhone = ex.optString("contact_phone");
            province = optName(ex, "province");
            city = optName(ex, "city");
            district = optName(ex, "district");
            // optString returns an empty string for absent keys, so district is never null here.
            if (district.length() == 0) {
                district = optName(ex, "town");
            }
            address = ex.optString("address");
            isDefault = ex.optInt("is_default");
        }
    }

    private static String optName(JSONObject ex, String key) {
        String name = ex.optString(key + "_name");
        // Example: {"city":"C1","city_name":"A"} gives "A"; without city_name it gives "C1".
        return name.length() > 0 ? name : ex.optString(key);
    }
}
