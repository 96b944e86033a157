package com.obnovan.qubo.vo.verificate_auth_vo;

/**
 * Body of VerificateAuthBody; the app reads none of its keys.
 */
public class VerificateAuthVo {


}
