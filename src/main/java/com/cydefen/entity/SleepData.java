/*
 * Holds a sleep value and sleep time with a marktime string.
 */
package com.cydefen.entity;

public class SleepData {
	public int sleepdata;
	public String marktime;
	public int sleeptime;
}
