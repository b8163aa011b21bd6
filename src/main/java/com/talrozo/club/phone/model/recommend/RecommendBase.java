package com.talrozo.club.phone.model.recommend;

/**
 * @description: 发现界面base
 *
 */

public class RecommendBase
{
    /**
     * Subclass constructors set this value, and the list adapter chooses the item layout from it.
     */
    public int viewType;//发现界面item类型标识 0_banner  1_notes  2_goods  3_topic  4_category
}
