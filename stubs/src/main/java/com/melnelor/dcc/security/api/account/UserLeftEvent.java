// Stand-in for the maker's security library class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.dcc.security.api.account;

import org.springframework.context.ApplicationEvent;

/**
 * 事件源为用户
 */
public class UserLeftEvent extends ApplicationEvent {

    public UserLeftEvent(User user) {
        super(user);
    }
}
