/*
 * Holds the user id that requests send as userId.
 */
package com.cydefen.entity;

public class UserEntity {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
