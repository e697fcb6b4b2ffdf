/*
 * Pairs a date string with an integer score.
 */
package com.cydefen.entity;

public class Score {
	public String date;
	public int score;
}
