/*
 * Lets a ContextListener be attached to an intercepting component.
 */
package com.bea.ld.context;

public interface ContextSubject {
    public void setContextListener(ContextListener contextListener);
}
