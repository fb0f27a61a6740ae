package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.OneRegister;

/**
 * Receives the server-made name and password for one-click registration.
 */
public interface OnoneRegisterListenter {
    void oneRegistergetNameSuccess(OneRegister oneRegister);
}
