/*
 * JPA entity for functions with a generated integer id, a guid and a name. It implements Function
 * through getGuid, and its fastjson text is what the tests expect in a function's shine.
 */
package com.melnelor.dasc.authorization.impl.jpa;

import com.melnelor.dcc.security.api.authorization.Function;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * 功能
 *
 */
@Entity
public class FunctionEntity implements Function {

    @Id
    @GeneratedValue
    private Integer id;

    private String guid;

    private String name;

    public Integer getId() {
        return id;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
