/*
 * Easing curve for the bar animations. It reports the input to the ADRT tracer and then passes it
 * straight to PageBarBinder.bezierY with the four fixed control values, returning that result
 * unchanged.
 */
package com.zendetix.sunmusic.play;

import adrt.ADRT;
import adrt.ADRTThread;

public class PageBarBinder$BezierInterpolator$0$debug{
    public static final float getInterpolation(PageBarBinder.BezierInterpolator BezierInterpolator, float input){
	 //ADRT //com.zendetix.sunmusic.play //PageBarBinder.java
        ADRTThread _m=ADRT.onMethodEnter(185);
        try{
		_m.onThisAvailable(BezierInterpolator);//adrt
		_m.onFloatVariableDeclare("input", 1);
		_m.onVariableWrite(1,input);
		_m.onStatementStart(660);
        // cubic-bezier(0.4, 0, 0.2, 1)
		return PageBarBinder.bezierY(input, 0.4f, 0f, 0.2f, 1f);
    
	}finally{
            _m.onMethodExit();
		}

    }
}
