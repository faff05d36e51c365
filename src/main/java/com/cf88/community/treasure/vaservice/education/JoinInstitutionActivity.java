package com.cf88.community.treasure.vaservice.education;

/**
 * 加入机构
 */
public class JoinInstitutionActivity {

}
