/*
 * JPA entity for users with a generated integer id, a guid and a name. It implements User through
 * getGuid, and the tests compare its whole fastjson text with the stored shine.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dcc.security.api.account.User;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * 用户
 *
 */
@Entity
public class UserEntity implements User {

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
