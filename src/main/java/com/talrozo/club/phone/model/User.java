/*
 * Keeps the signed-in user's profile, filled from a JSON object by fromJson and written back by
 * toJson. toJson writes the same keys that fromJson reads, with head_img, sex and birthday nested
 * under memberInfo, so fromJson can read back what toJson wrote. Every string field starts empty
 * and every number starts at 0, so a User built with no JSON, or from null, has no null strings.
 */
package com.talrozo.club.phone.model;

import com.talrozo.framework.core.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆之后的用户信息model
 *
 */
public class User
{
    public long uid = 0;
    public String token = "";
    public long thirdId = 0;
    public String thirdType = "";
    public String mobile = "";
    public String email = "";
    public String nickname = "";
    public String avatar = "";
    public int sex = 0;
    public String birthday = "";
    public String province = "";
    public String city = "";
    public String money = "";
    public String createTime = "";
    public String lastTime = "";
    public String regIp = "";
    public String lastIp = "";
    public String groupId = "";
    /**
     * loginCount is private and has no accessor in this class, so it is only carried through
     * fromJson and toJson.
     */
    private int loginCount = 0;
    public String expTime = "";
    public String vipEndTime = "";
    public String webSource = "";
    public String totalReduction = "";
    public int status;// 用户vip等级状态
    public String renewRipEndTime = "";//续费vip过期的时间

    public User()
    {

    }

    public User(JSONObject jsonUser)
    {
        fromJson(jsonUser);
    }

    /**
     * Overwrites fields in place, so it can refresh an existing User. Keys missing from the JSON
     * reset most fields to empty or 0. The exceptions are nickname, exp_time and the memberInfo
     * fields, which keep their old values when their keys are absent. A null argument changes
     * nothing.
     */
    public void fromJson(JSONObject jsonUser)
    {
        if (jsonUser != null)
        {
            // uid is read from the id key and thirdId from user_id; a missing or non-numeric value
            // becomes 0.
            uid = jsonUser.optLong("id");
            token = jsonUser.optString("token");
            thirdId = jsonUser.optLong("user_id");
            thirdType = jsonUser.optString("source");
            mobile = jsonUser.optString("mobile");
            email = jsonUser.optString("email");
            // opt returns null when the key is absent, so a missing nickname keeps the current
            // value instead of being cleared.
            if (jsonUser.opt("nickname") != null)
                nickname = jsonUser.optString("nickname");
            money = jsonUser.optString("money");
            createTime = jsonUser.optString("create_time");
            lastTime = jsonUser.optString("last_time");
            regIp = jsonUser.optString("reg_ip");
            lastIp = jsonUser.optString("last_ip");
            groupId = jsonUser.optString("group_id");
            loginCount = jsonUser.optInt("login_count");
            if (jsonUser.opt("exp_time") != null)
                expTime = jsonUser.optString("exp_time");

            webSource = jsonUser.optString("web_source");
            totalReduction = jsonUser.optString("total_reduction");

            // avatar, sex and birthday are read only when memberInfo is present and is an object;
            // otherwise they keep their earlier values.
            if (jsonUser.has("memberInfo"))
            {
                JSONObject jo = jsonUser.optJSONObject("memberInfo");
                if (jo != null)
                {
                    avatar = jo.optString("head_img");
                    sex = jo.optInt("sex");
                    birthday = jo.optString("birthday");
                }
            }
            province = jsonUser.optString("province");
            city = jsonUser.optString("city");

            status = jsonUser.optInt("status");
            vipEndTime = jsonUser.optString("vip_end_time");
            // The key is read with its capital R as Renew_vip_endTime, and toJson writes it with
            // the same spelling.
            renewRipEndTime = jsonUser.optString("Renew_vip_endTime");
        }
    }

    /**
     * Builds a new JSONObject on each call. If a put throws JSONException, the error is logged
     * through TLog and the object filled so far is returned, so callers get a partial object
     * instead of an exception.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("id", uid);
            json.put("token", token);
            json.put("user_id", thirdId);
            json.put("source", thirdType);
            json.put("mobile", mobile);
            json.put("email", email);
            json.put("nickname", nickname);
            json.put("money", money);
            json.put("create_time", createTime);
            json.put("last_time", lastTime);
            json.put("reg_ip", regIp);
            json.put("last_ip", lastIp);
            json.put("group_id", groupId);
            json.put("login_count", loginCount);
            json.put("exp_time", expTime);
            json.put("web_source", webSource);
            json.put("total_reduction", totalReduction);
            json.put("status", status);
            json.put("vip_end_time", vipEndTime);
            json.put("Renew_vip_endTime", renewRipEndTime);
            json.put("province", province);
            json.put("city", city);

            // Profile fields go into a nested memberInfo object, which is where fromJson looks for
            // them.
            JSONObject userInfo = new JSONObject();
            userInfo.put("head_img", avatar);
            userInfo.put("sex", sex);
            userInfo.put("birthday", birthday);
            json.put("memberInfo", userInfo);
        } catch (JSONException e)
        {
            TLog.e("to json error!");
        }

        return json;
    }

}
