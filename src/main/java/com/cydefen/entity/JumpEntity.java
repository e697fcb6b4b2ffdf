/*
 * Plain record of one exercise session: counts, durations, calorie, rate and heart-rate figures,
 * and time strings.
 */
package com.cydefen.entity;

public class JumpEntity {
	/**
	 * Fields are public; avgRate and createTime have no getter and are read directly.
	 */
	public int exerciseId, counts, dataType, timeConsuming;
	public int highestHeartRate, lowestHeartRate, avgtHeartRate;
	/**
	 * Rates and calorie are doubles, while heart rates and counts are ints.
	 */
	public double calorie, avgRate, avgRateS, lowestRate, highestRate, lowestRateS, highestRateS;
	public String createTime, startTime, endTime;

	public int getExerciseId() {
		return exerciseId;
	}

	public int getCounts() {
		return counts;
	}

	public int getDataType() {
		return dataType;
	}

	public int getTimeConsuming() {
		return timeConsuming;
	}

	public int getHighestHeartRate() {
		return highestHeartRate;
	}

	public int getLowestHeartRate() {
		return lowestHeartRate;
	}

	public int getAvgtHeartRate() {
		return avgtHeartRate;
	}

	public double getCalorie() {
		return calorie;
	}

	public double getAvgRateS() {
		return avgRateS;
	}

	public double getLowestRate() {
		return lowestRate;
	}

	public double getHighestRate() {
		return highestRate;
	}

	public double getLowestRateS() {
		return lowestRateS;
	}

	public double getHighestRateS() {
		return highestRateS;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
