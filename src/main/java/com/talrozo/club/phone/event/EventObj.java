/*
 * Mutable event record: an integer tag, two int arguments and an untyped payload.
 */
package com.talrozo.club.phone.event;

public class EventObj {
	/**
	 * TG事件的类型
	 */
	public int tag ;
	public int arg1 ;
	public int arg2 ;
	public Object obj ;
	
	public EventObj(){
	}
	public EventObj(int tag){
		this.tag = tag ;
	} 
}
