/*
 * A mutable int box that callers such as IntegerCompress.unpackInt use to carry a read offset in
 * and the advanced offset back out.
 */
package com.pelmenix.util;

public class IntegerHolder {
   private int fIValue = 0;
	
	public IntegerHolder(int ivalue){
		fIValue = ivalue;
	}
	
	public IntegerHolder(){
		this(0);
	}
	
	public void accumulate(int amount) { 
		fIValue += amount; 
	}
	
	public void value(int ivalue) { 
		fIValue = ivalue; 
	}
	
	public int value() { 
		return fIValue; 
	}
	
	@Override
	public String toString() {
		return new StringBuilder("IntegerHolder : value = ").append(fIValue).toString();
	}
}
