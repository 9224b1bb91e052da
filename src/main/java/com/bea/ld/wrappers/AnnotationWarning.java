/*
 * Declares the warning codes for annotation checks as static template warnings. Each is a QName in
 * the "bea-warning" namespace, built by forName with no arguments or location. A concrete warning
 * with message arguments and a source location is made from a template by create, and its text is
 * looked up in the AnnotationWarningMessages bundle. Because the constructor is private, the
 * templates and the copies made by create are the only instances.
 */
package com.bea.ld.wrappers;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public class AnnotationWarning extends XQueryWarning {
    /**
     * The first two codes are package-private, while the rest are public. The code ANN002 also
     * appears in AnnotationException; the two are told apart by their QName namespace and their
     * message bundle.
     */
    static final XQueryWarning UNEXPECTED_PRAGMA			= forName("ANN001");
    static final XQueryWarning OVERRIDEN_PRAGMA				= forName("ANN002");
    /**
     * These codes cover read and navigate functions: their return types, role names, target data
     * service, and function namespace, plus functions unfit for decomposition.
     */
    public static final XQueryWarning INVALID_READ_FUNCTION_RETURN_TYPE		= forName("ANN005");
    public static final XQueryWarning INVALID_NAVIGATE_FUNCTION_ROLE_NAME	= forName("ANN006");
    public static final XQueryWarning INVALID_FUNCTION_FOR_DECOMPOSITION	= forName("ANN007");
    public static final XQueryWarning INVALID_NAVIGATE_FUNCTION_TARGET_XDS	= forName("ANN008");
    public static final XQueryWarning INVALID_NAVIGATE_FUNCTION_RETURN_TYPE = forName("ANN009");
    public static final XQueryWarning INVALID_FUNCTION_NAMESPACE			= forName("ANN010");
    /**
     * These codes cover target types and key selectors or key fields; per its name, a key field
     * must have an atomic simple type.
     */
    public static final XQueryWarning INVALID_TARGET_TYPE					= forName("ANN012");
    public static final XQueryWarning TARGET_TYPE_NOT_FOUND		
    																		= forName("ANN013");
    public static final XQueryWarning INVALID_KEY_SELECTOR		
    																		= forName("ANN015");
    public static final XQueryWarning INVALID_KEY_FIELD			
    																		= forName("ANN016");
    public static final XQueryWarning KEY_FIELD_MUST_BE_ATOMIC_SIMPLE
    																		= forName("ANN017");
    /**
     * Codes ANN020 to ANN027 cover invertible functions and their inverses. Each parameter needs
     * an inverse, which must be user-defined, reside in the same file, be unique and have arity
     * one. Its parameter and return types must mirror the function's.
     */
    public static final XQueryWarning INVERTIBLE_NOT_USER_DEFINED	
    																		= forName("ANN020");
    public static final XQueryWarning ALL_PARAMS_MUST_HAVE_INVERSE	
    																		= forName("ANN021");
    public static final XQueryWarning INVERSE_MUST_RESIDE_IN_SAME_FILE
    																		= forName("ANN022");
    public static final XQueryWarning INVERSE_NOT_USER_DEFINED		
    																		= forName("ANN023");
    public static final XQueryWarning INVERSE_IS_UNIQUE				= forName("ANN024");
    public static final XQueryWarning INVERSE_MUST_HAVE_ARITY_ONE		
    																		= forName("ANN025");
    public static final XQueryWarning INVERSE_PARAM_TYPE_MUST_MATCH_RETURN_TYPE
    																		= forName("ANN026");
    public static final XQueryWarning INVERSE_RETURN_TYPE_MUST_MATCH_PARAM_TYPE
    																		= forName("ANN027");
    /**
     * Source and target rules require both to reside in the same file as the function and not be
     * invertible, and they must share an identical signature.
     */
    public static final XQueryWarning SOURCE_MUST_RESIDE_IN_SAME_FILE_AS_F
																			= forName("ANN030");
    public static final XQueryWarning SOURCE_MUST_NOT_BE_USER_DEFINED
																			= forName("ANN031");
    public static final XQueryWarning SOURCE_MUST_NOT_BE_INVERTIBLE
																			= forName("ANN032");
    public static final XQueryWarning TARGET_MUST_RESIDE_IN_SAME_FILE_AS_F
																			= forName("ANN033");
    public static final XQueryWarning TARGET_MUST_NOT_BE_INVERTIBLE
																			= forName("ANN034");
  public static final XQueryWarning SOURCE_TARGET_MUST_HAVE_IDENTICAL_SIGNATURE
                          											            = forName("ANN035");

    /**
     * The CNF rules cover being external, having a native name, atomic prime types, and the
     * occurrence indicators allowed on parameters and the return type.
     */
    public static final XQueryWarning CNF_MUST_BE_EXTERNAL			
																			= forName("ANN040");
    public static final XQueryWarning CNF_MUST_HAVE_NATIVE_NAME
																			= forName("ANN041");
    public static final XQueryWarning CNF_PRIME_TYPE_MUST_BE_ATOMIC
																			= forName("ANN042");
    public static final XQueryWarning CNF_PARAMETER_TYPE_CANNOT_BE_PLUS
																			= forName("ANN043");
    public static final XQueryWarning CNF_PARAMETER_TYPE_STAR_MUST_BE_ARITY_ONE
																			= forName("ANN044");
    public static final XQueryWarning CNF_RETURN_TYPE_MUST_BE_QUES_OR_ONE
																			= forName("ANN045");
    /**
     * The last three codes cover polymorphic index validity, matching parameter and output, and
     * restricting polymorphism to CNF.
     */
    public static final XQueryWarning POLYMORPHIC_INDEX_MUST_BE_VALID
																			= forName("ANN050");
    public static final XQueryWarning POLYMORPHIC_PARAM_OUTPUT_MATCH
																			= forName("ANN051");
    public static final XQueryWarning POLYMORPHIC_CNF_ONLY					= forName("ANN052");

    /**
     * @param name warning QName
     * @param kwargs_val key-words values
     * @param loc location of the warning source
     */
    private AnnotationWarning(QNameToken name, String kwargs_val,
                              XQuerySourceLocation loc )
    {
        super(name, kwargs_val, loc);   
    }
    
    /**
     * Each call returns a new warning and leaves the template unchanged, so the static constants
     * can be reused for every report.
     */
    protected XQueryWarning create(QNameToken name, String kwargs_val, 
                                    XQuerySourceLocation loc)
    {
        return new AnnotationWarning(name,kwargs_val,loc);
    }

    protected final ResourceBundle getMessageBundle()
    {
        return m_warningMsgBundle;
    }
    
    private static XQueryWarning forName(String name)
    {
        // The static constants carry only their code; arguments and location are supplied later
        // through create.
        return new AnnotationWarning
            (BasicTokenFactory.INSTANCE.createQName(name, 
                                                    "bea-warning"),
                null,null);
    }

    private static final ResourceBundle m_warningMsgBundle = 
    	ResourceBundle.getBundle
    	("com.bea.ld.wrappers.AnnotationWarningMessages");
}
