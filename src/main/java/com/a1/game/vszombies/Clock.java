/*
 * Turns each real frame time into a smoothed one and keeps a running total of the smoothed values.
 */
package com.a1.game.vszombies;

public class Clock {
	private int frameCount = 0;
	private float totRealTime = 0.0f;
	private float totFakeTime = 0.0f;
	
	public float getFrameTime(float realTime){
		float fakeTime;
		
		totRealTime += realTime;
		// The first nine calls pass realTime through unchanged. From the tenth call on, the mean
		// of all real times so far is returned; for example, ten frames totalling 0.5 give 0.05.
		if(++frameCount < 10){
			fakeTime = realTime;
		}else{
			fakeTime = totRealTime/frameCount;
		}
		totFakeTime += fakeTime;
		return fakeTime;
	}
	
	public float getCurrTime(){
		return totFakeTime;
	}
}
