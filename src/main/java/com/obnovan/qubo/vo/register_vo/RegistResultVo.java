package com.obnovan.qubo.vo.register_vo;

/**
 * Body of RegistResultBody (F00.08); only its presence is checked.
 */
public class RegistResultVo {


}
