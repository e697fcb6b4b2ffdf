/*
 * Carries sleep summary fields resembling the sleepdaydata table's columns.
 */
package com.cydefen.entity;

public class UploadSleep {
	public String startTime, endTime, record, marktime;
	public int totalTime, deepTime, shallowTime, soberTime, sleepQuality, isupload;
}
