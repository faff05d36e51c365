/*
 * Room binding request: the inherited real name and certificate number, plus a room number.
 */
package com.cf88.community.user.request;

public class RoomBindReq extends AuthorizeReq {

	public String room;//房号
}
