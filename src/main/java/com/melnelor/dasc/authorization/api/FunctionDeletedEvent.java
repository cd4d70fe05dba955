/*
 * Spring event whose source is a Function; publishing it removes that function's shine but leaves
 * the function row in place.
 */
package com.melnelor.dasc.authorization.api;

import com.melnelor.dcc.security.api.authorization.Function;

import org.springframework.context.ApplicationEvent;

/**
 * 事件源为功能
 *
 */
public class FunctionDeletedEvent extends ApplicationEvent {

    public FunctionDeletedEvent(Function function) {
        super(function);
    }
}
