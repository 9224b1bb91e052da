package weblogic.xml.query.audit;

/**
 * A key-value pair.
 * <p>
 * This is also the basic class of which instances are logged by the auditing
 * system.
 */
public class AuditProperty {
    /** Creates a new key-value field. */
    public AuditProperty(
            AuditPropertyDescriptor name, Object value) {
        _ard = name;
        _value = value;
    }

    /** Returns the descriptor for this field. */
    public AuditPropertyDescriptor getDescriptor() {
        return _ard;
    }

    /** Returns the value for this field. */
    public Object getValue() {
        return _value;
    }

    /** Returns a String representation of the XML for this field. */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        write(sb);
        return sb.toString();
    }

    /**
     * Writes the XML field.
     *
     * @param sb StringBuffer where the XML field will be written
     */
    public void write(StringBuffer sb) {
        sb.append(_ard.openTag())
                .append(getXMLStringValue(_value))
                .append(_ard.closeTag());
    }

    /**
     * Returns a String form of the object.
     *
     * @param o the object
     *
     * @return <code>getStringValue(o)</code>, with all
     *         special XML characters encoded.
     */
    public static String getXMLStringValue (Object o){
        String valueS=getStringValue(o);
        // The ampersand must be escaped first. Otherwise the entities produced by the later
        // replacements would be escaped again, for example "<" would become "&amp;lt;".
        valueS=valueS.replaceAll("&","&amp;");
        valueS=valueS.replaceAll("'","&#39;");
        valueS=valueS.replaceAll("\"","&quot;");
        valueS=valueS.replaceAll("<","&lt;");
        valueS=valueS.replaceAll(">","&gt;");
        // Only pairs of spaces are replaced, left to right. Three spaces become "&#160;&#160; ",
        // and a single space is kept as is.
        valueS=valueS.replaceAll("  ","&#160;&#160;");
        return valueS;
    }

    /**
     * Returns a String form of the object.
     *
     * @param o the object
     *
     * @return "" for null, the elements joined by spaces for a String array,
     *         otherwise <code>o.toString()</code>
     */
    public static String getStringValue (Object o){
        // A null value yields an empty element, not the text "null".
        if (o==null) return "";
        if (o instanceof String[]) {
            String[] va=(String[])o;
            StringBuffer vb=new StringBuffer();
            // Elements are joined by single spaces, so an empty array yields "". A null element
            // appends "null". Arrays of other types fall through to toString().
            for (int j=0; j<va.length; j++) {
                if (j>0) vb.append(' ');
                vb.append(va[j]);
            }
            return vb.toString();
        }
        return o.toString();
    }

    private final AuditPropertyDescriptor _ard;
    private final Object _value;

}
