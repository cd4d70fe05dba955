/*
 * Declares a serializable record holding a subject's guid and type, its digger digest, the
 * original JSON and an integer id.
 */
package com.melnelor.dasc.shine.api;

import java.io.Serializable;

/**
 * 防篡改信息
 *
 */
public interface Shine extends Serializable{

    Integer getId();

    void setId(Integer id);

    String getGuid();

    void setGuid(String guid);

    String getType();

    void setType(String type);

    String getDigger();

    void setDigger(String digger);

    String getOriginal();

    void setOriginal(String original);
}
