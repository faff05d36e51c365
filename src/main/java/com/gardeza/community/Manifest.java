package com.gardeza.community;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
	public static final class permission {
		/**
		 * Permission name for JPush message delivery, scoped to this application id.
		 */
		public static final String JPUSH_MESSAGE="com.gardeza.community.permission.JPUSH_MESSAGE";
	}
}
