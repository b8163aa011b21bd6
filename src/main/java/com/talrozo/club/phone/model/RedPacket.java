package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class RedPacket {

    /**
     * status(integer, optional): 状态(1：显示 ；0：隐藏),
     * memo(string, optional): 备注,
     * type(string, optional): 业务代码,
     * expire_time(string, optional): 过期时间,
     * member_id(integer, optional): 会员ID,
     * id(string, optional): 【红包】ID,
     * show(string, optional): 红包,
     * use_time(string, optional): 使用时间,
     * rule_type(string, optional): 红包类型,
     * money(string, optional): 红包额度,
     * start_time(string, optional): 红包有效期限（开始时间）,
     * end_time(string, optional): 过期时间,
     * use_rule(string, optional): 红包使用规则 0\.01\(不使用优惠\)
     */

    public String minimumCharge;
    public String expireTime;
    public String id;
    public String money;
    public String show;
    public String type;


    public RedPacket() {

    }

    /**
     * minimum_charge is read although the field list above does not mention it. A missing key
     * gives "", and a null object leaves all fields null.
     */
    public RedPacket(JSONObject ex) {
        if (ex != null) {
            expireTime = ex.optString("expire_time");
            id = ex.optString("id");
            money = ex.optString("money");
            show = ex.optString("show");
            type = ex.optString("type");
            minimumCharge = ex.optString("minimum_charge");
        }
    }
}
