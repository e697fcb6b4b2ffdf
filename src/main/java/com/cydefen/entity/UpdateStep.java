/*
 * Carries fields named after the columns of the stepdata table.
 */
package com.cydefen.entity;

public class UpdateStep {
	public String starttime, endtime, detailJson, marktime;
	public int walkCounts, calorie, timeConsuming, isupdate;
}
