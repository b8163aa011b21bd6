/*
 * Turns a JSONArray into an ArrayList by passing each element to a caller's parser, which appends
 * to the list. The result is never null.
 */
package com.talrozo.club.phone.utils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Json处理
 * 
 *
 */
public class TGJson {
	
	public static <T> ArrayList<T> parseJSONArray(JSONArray ja, JSONArrayParser<T> parser) {
		ArrayList<T> list = null;
		if (ja != null && ja.length() > 0) {
			int size = ja.length();
			list = new ArrayList<T>(size);
			for (int i = 0; i < size; i++) {
				try {
					// A ClassCastException skips just that element. A null or empty array gives an
					// empty list.
					parser.parse(list, ja.opt(i));
				} catch (ClassCastException e) {
					continue;
				}
			}
		} else {
			list = new ArrayList<T>(1);
		}
		
		return list;
	}
	
	public interface JSONArrayParser<T> {
		public void parse(ArrayList<T> list, Object obj);
	}
}
