package weblogic.xml.query.runtime.collation;

import java.text.Collator;
import java.util.Locale;

/**
 * Collator reference class. Retrieves collator object for the specified
 * locale when requested.
 *
 *
 */

public final class CollatorReference {

    /**
     * Holds lang/country/variant info.
     */
    private final Locale m_locale;

    /**
     * collator object
     */
    private Collator m_collator;


    /**
     * Constructs CollatorReference object
     */
    public CollatorReference (Locale locale) {
	// Checked only when assertions are enabled; otherwise a null locale is kept.
	assert (locale != null);
	m_locale = locale;
    }


    /**
     * Retrieves collator object.
     *
     * @return java.text.Collator
     */
    public Collator getCollator() {
	// Locking makes concurrent first calls create a single collator for this reference.
	synchronized (this) {
		if (m_collator == null) {
			m_collator = Collator.getInstance (m_locale);
		}
	}
	return m_collator;
    }

}
