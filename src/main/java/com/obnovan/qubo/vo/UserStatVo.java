package com.obnovan.qubo.vo;

/**
 * Body of UserStatBody; the app reads none of its keys.
 */
public class UserStatVo {


}
