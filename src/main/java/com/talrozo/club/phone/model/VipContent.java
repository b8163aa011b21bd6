package com.talrozo.club.phone.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row group of the VIP benefit table: a heading, the benefit texts and, per text, a number
 * (0 = not included).
 */
public class VipContent {
    public String cName;
    public List<String> details = new ArrayList<String>();
    /**
     * Parallel to details: number.get(i) belongs to details.get(i).
     */
    public List<Integer> number = new ArrayList<Integer>();
}
