package com.bea.ld.admin;

import com.bea.ld.management.configuration.LDAppConfigMBean;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.management.MBeanException;

import weblogic.security.acl.internal.AuthenticatedSubject;
import weblogic.security.service.PrivilegedActions;
import weblogic.security.service.SecurityServiceManager;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The GetProperty function extension.  This function invokes the
 * application configuration MBean to extract the property value given
 * the property key passed in or a default value if the MBean is
 * unavailable or does not contain the property.
 * <P>
 * Parameters this function requires:
 * <UL>
 *     <LI>The key associated with the desired property.</LI>
 *     <LI>The default value for the desired property.</LI>
 * </UL>
 * Returns the value of the desired property, or the default value as
 * noted above if the desired property is not set.
 */
public final class GetProperty
    extends FunctionIterator {
  
    /**
     * Constructor called by the Context when the function is invoked.
     *
     * @param context     the Context to attach to the function.
     * @param subIters    the TokenIterator array of parameters.
     */
    public GetProperty(final Context context, final TokenIterator[] subIters) {
        super(context, subIters);
    }
    
    /**
     * initialize called by Context.
     */
    protected final void init()
        throws XQueryException {
        super.init();
    }

    /**
     * Get the next string according to the key and the default value
     * passed in.
     */
    protected Token fetchNext()
        throws XQueryException {
        // Produces a single string token. The first call returns the value, and every later call
        // returns null, ending the sequence.
        if ( m_done ) { return null; }
        m_done = true;
        // Reads the key, then the default, one token each. The casts require both arguments to be
        // string tokens.
        final String propName =
            ( (StringToken) (m_subIters[0].next()) ).getStringValue();
        final String defaultValue =
            ( (StringToken) (m_subIters[1].next()) ).getStringValue();
        return m_context.getTokenFactory().createString
            (getProperty(propName, defaultValue));
    }

    /**
     * Retrieves the value of the property given by the passed in key
     * (name) string, or the default value if there is a problem
     * accessing either the MBean, or no value can be found for the
     * signature passed in.
     *
     * @param name the key associated with the property in question.
     * @param defaultValue the default value to use if the MBean could 
     *                     not be contacted or the key is invalid.
     *
     * @return the value of the property if it is found.  Otherwise the 
     *         default value is returned.
     */
    private String getProperty(final String name,
                               final String defaultValue) {
        // The MBean lookup runs as the kernel identity rather than the calling user.
        AuthenticatedSubject kernelId =
            (AuthenticatedSubject) AccessController.doPrivileged
            (PrivilegedActions.getKernelIdentityAction());
        try {
            final Object obj = m_context.getNamedValue("LD:CONFIGURATION");
            // With no configuration bound in the context, the default is returned without touching
            // the MBean.
            if (obj == null) { return defaultValue; }
            final LDAppConfigMBean ldMBean = 
              (LDAppConfigMBean) obj;
            final String value = (String) SecurityServiceManager.runAs
                (kernelId, kernelId, new PrivilegedExceptionAction() {
                    public Object run()
                        throws MBeanException {
                        // The MBean is also given the default, so a missing key yields the default
                        // from the MBean itself.
                        return ldMBean.getProperty(name, defaultValue);
                    }
                } );
            return value;
        } catch (PrivilegedActionException e) {
            m_context.getLogger().error("Exception accessing Application MBean" +
                                     " to lookup property: " + name);
            return defaultValue;
        }

    }

}
