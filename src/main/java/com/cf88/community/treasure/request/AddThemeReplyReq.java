/*
 * Holds content, cid and member_id strings, and any field left unset stays null by Java default.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * method:Post
 */
public class AddThemeReplyReq extends BaseRequest {

    public String content;//评论内容
    public String cid;//所评论话题id
    public String member_id;//会员当前id;

}
