package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class GetgrupbuyInfoReq extends BaseRequest{

    public int page;
    /**
     * The type is an int, so send 1 and not the string "1".
     */
    public int type;// "1" //1:生鲜 2:食品 3:干货 4:日用品 5:米面油...
    public String sort;// "save_price desc“ //desc :根据节省比例 从大到小 asc：从小到大
}
