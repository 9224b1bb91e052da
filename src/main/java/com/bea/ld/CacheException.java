/*
 * Checked exception for result cache failures. It carries a negative code, which selects the
 * message at construction and is returned unchanged by getCode.
 */
package com.bea.ld;

/**
 * Thrown when the function result cache cannot do what was asked.
 */
public class CacheException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The cache is disabled in the configuration. */
    public static final int DISABLED = -1;
    /** The cache is enabled but not active. */
    public static final int NOT_ACTIVE = -2;
    /** The cache store failed. */
    public static final int STORE_ERROR = -3;

    /** One of the codes above. */
    private final int code;

    /**
     * Creates an exception for a failure code.
     *
     * @param code {@link #DISABLED}, {@link #NOT_ACTIVE} or {@link #STORE_ERROR}
     */
    public CacheException(int code) {
        // Any code other than DISABLED or NOT_ACTIVE, including values not listed above, gets the
        // store-failure message.
        super(code == DISABLED ? "The result cache is disabled"
            : code == NOT_ACTIVE ? "The result cache is not active"
            : "The result cache store failed");
        // The code is kept as given, so a caller can still tell an unlisted code apart from
        // STORE_ERROR.
        this.code = code;
    }

    /**
     * Returns the failure code.
     *
     * @return the code given at creation
     */
    public int getCode() {
        return code;
    }
}
