/*
 * JPA entity for one tamper-check record. Type and guid name the data row it covers, digger holds
 * a digest of that row, and original holds the JSON the digest was computed from. The tests look
 * records up by type and guid together.
 */
package com.melnelor.dasc.shine.impl.jpa;

import com.melnelor.dasc.shine.api.Shine;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * 防篡改信息
 *
 */
@Entity
public class ShineEntity implements Shine {

    /**
     * Generated on insert; unlike the other entities, this one also exposes setId through Shine.
     */
    @Id
    @GeneratedValue
    private Integer id;

    //数据的guid
    private String guid;

    //数据类型
    private String type;

    //数据摘要
    private String digger;

    //原始数据json
    @Lob
    private String original;

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getDigger() {
        return digger;
    }

    @Override
    public void setDigger(String digger) {
        this.digger = digger;
    }

    @Override
    public String getOriginal() {
        return original;
    }

    @Override
    public void setOriginal(String original) {
        this.original = original;
    }
}
