/*
 * Provides the default Digestable, computing a text's digest by delegating to EncryptHelper.md5.
 */
package com.melnelor.dasc.shine.impl;

import com.melnelor.bdf.base.common.helper.EncryptHelper;
import com.melnelor.dcc.security.api.encryption.Digestable;

/**
 * md5摘要
 *
 */
class Md5Digester implements Digestable {

    @Override
    public String digest(String text) {
        return EncryptHelper.md5(text);
    }
}
