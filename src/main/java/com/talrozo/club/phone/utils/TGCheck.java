/*
 * Static helpers used across the app: string and phone-number checks, "yyyy/MM/dd HH:mm:ss" time
 * formatting and parsing, elapsed-time arithmetic, the SIM line number, red text spans, a
 * network-error toast and low-memory bitmap decoding. The methods share no state, and each builds
 * its own SimpleDateFormat. Most catch exceptions, print the trace and return a fallback such as
 * false, null, 0 or "".
 */
package com.talrozo.club.phone.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.android.volley.VolleyError;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TGCheck {
	
	/**
	 * 判断字符串是否有内容，为null、""、"null"时返回false
	 * @param str
	 * @return
	 */
	public static boolean strIsNull(String str){
		boolean returnStr = false;
		try {
			if(null != str && !"".equals(str) && !"null".equals(str)){
				returnStr = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	}
	
	
	/**
	 * 验证手机号是否可用
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: 13 and any digit, 15 and a digit other than 4, or 18 and any
		// digit, then eight more digits. So "13812345678" matches and "15412345678" does not. A
		// null argument throws NullPointerException.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**
	 * 获取系统当前时间
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getSystemtime() {
		Date now = new Date();
		// The pattern has a space on each side, so the result is the time of day padded as "
		// HH:mm:ss ".
		SimpleDateFormat f = new SimpleDateFormat(" HH:mm:ss ");
		return f.format(now);
	}
	/**
	 * 字符串为date
	 * @param strDate
	 * @return
	 */
	public static Date strToDate(String strDate) {
		Date date = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			// The input must match "yyyy/MM/dd HH:mm:ss". A mismatch or a null input is caught and
			// returns null, so callers must check for null.
			date = simpleDateFormat.parse(strDate);
		} catch (Exception px) {
			px.printStackTrace();
		}
		return date;
	} 
	
	/**
	 * 日期为字符串
	 * @param strDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateToString(Date strDate) {
		String date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(" yyyy/MM/dd HH:mm:ss ");
			date = sdf.format(strDate);
		} catch (Exception px) {
			px.printStackTrace();
		}
		return date;
	} 
	
	/**
	 * 之间相差时间
	 * @param start
	 * @param end
	 * @return
	 */
	public static long isElapsedMillis(long start,Date end){
		// The result is end minus start in milliseconds and is negative when end is earlier. A
		// null end is caught and gives 0.
		long difference = 0;
		long starttime = start;
		try {
			long endtime = end.getTime();
			difference = endtime - starttime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return difference;
	}
	
	public static String longToString(long date){
		// 格式化时间   
		SimpleDateFormat formatter = new SimpleDateFormat(" HH:mm:ss ");  
	     String mDateTime = formatter.format(date);
	     return mDateTime;
	}
	
	
	/**
	 * 获取系统时间
	 * @return
	 */
	public static String getDate(){
		String date = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
		    Date curDate = new Date(System.currentTimeMillis());//获取当前时间   
		    date = formatter.format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	public static String getDate(String str){
		String date = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");  
		    Date curDate = new Date(System.currentTimeMillis());//获取当前时间   
		    // Gives today's "yyyy/MM/dd", a space, then str unchanged. If str is a time such as
		    // "08:30:00", strToDate can parse the result.
		    date = formatter.format(curDate)+" "+str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String getDateSys(){
		String date = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");  
			long time = System.currentTimeMillis();
		    Date curDate = new Date(time);//获取当前时间   
		    date = formatter.format(curDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/** 
	 * 传入两个时间，返回时间差 
	 *  
	 */ 
	@SuppressLint("SimpleDateFormat")
	public static long isElapsedMillis1(String start,String end){
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long l = 0;
		try {
			Date now = df.parse(end);
			Date date = df.parse(start);
			// Both strings must use "yyyy/MM/dd HH:mm:ss". If either fails to parse, l stays 0.
			// The day/hour/minute/second split is only printed: a gap of 90061000 ms prints
			// 1天1小时1分1秒 and returns 90061000.
			l = now.getTime() - date.getTime();
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			System.out.println(day + "天" + hour + "小时" + min + "分" + s + "秒");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return l;
	}
	
	public static String isElapsedMillisSELong(long start,long end){
		String s = "0:0:0";
		long l = end - start;
		try {
			// Whole days are taken out and left out of the result, and no field is zero-padded, so
			// 90061000 ms gives "1:1:1". A negative gap gives negative parts.
			long day = l / (24 * 60 * 60 * 1000);
			long hour = (l / (60 * 60 * 1000) - day * 24);
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s1 = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			s = hour+":"+min+":"+s1;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 获取本机号码
	 * @param con
	 * @return
	 */
	public static String getSimNumber(Context con) {
		String tel = "";
		try {
			TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			tel = tm.getLine1Number();
		} catch (Exception e) {}
		return tel;
	}
	
	/**
	 * 将颜色变红
	 * @param text 字符串
	 * @param start 第几个开始
	 * @param end 结束的地方
	 * @return
	 */
	public static SpannableStringBuilder setTextColor(String text,int start,int end){
		SpannableStringBuilder style = new SpannableStringBuilder(text);  
		// start and end are character offsets, with end exclusive. Out-of-range values throw from
		// setSpan. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted later at end also turns red.
		style.setSpan(new ForegroundColorSpan(Color.RED), start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
	
	
	/**
	 * 网络判断
	 * @param volleyError
	 */
	public static void showNotNetWork(VolleyError volleyError){
		try {
			// Only an unknown-host failure shows the toast. A null message throws here and is
			// caught.
			if (volleyError.getMessage().contains("java.net.UnknownHostException")) {
				TGToast.show("网络异常,请检测网络连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * 读取图片
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, which halves the bitmap's
		// memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
