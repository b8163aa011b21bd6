/*
 * Parameter set whose constructor seeds every instance with a URL-encoded atom entry from TGConfig
 * before callers add fields.
 */
package com.talrozo.club.phone.api;

import com.talrozo.club.phone.TGConfig;
import com.talrozo.framework.core.network.Params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TGParam extends Params {

    public TGParam() {
        try {
            put("atom", URLEncoder.encode(TGConfig.getAtom(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }
}
