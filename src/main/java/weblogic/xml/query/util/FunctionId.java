package weblogic.xml.query.util;

import javax.xml.namespace.QName;

/**
 * Function Id for internal functional semantics. Immutable.
 * Note that identity is defined by the combination of function name and 
 * argument count. (function name serialized QName form -- null for 
 * anonymous/unknown function names)
 */
public class FunctionId {

  /**
   * QName stores a null namespace as "", so ns is never null here and a no-namespace name gives
   * "{}local:2". A null name gives ":2".
   */
  public FunctionId(QName name, int arity) {
    StringBuffer sb = new StringBuffer();
    if(name != null) {
      String ns = name.getNamespaceURI();
      if(ns != null)
        sb.append(_qnsep_start).append(name.getNamespaceURI())
          .append(_qnsep_end).append(name.getLocalPart()); 
      else 
        sb.append(name.getLocalPart());   
    }
    sb.append(_separator);
    sb.append(arity);
  
    _id = sb.toString();
    _fid = name;
    _arity = arity;
  }
  
  /**
   * @param id from toString
   */
  public FunctionId(String id) {
    if(id != null && id.length() >=1) {
      // The last ':' splits name from arity, so colons inside a namespace URI stay with the name.
      // Example: "{urn:a}f:2" gives name {urn:a}f, arity 2.
      int sep = id.lastIndexOf(_separator);
      /* :(integer) is necessary */
      if(sep < 0) sep = id.length();
      _fid = (sep == 0) ? null : parseQName(id.substring(0, sep));
      // A non-numeric arity throws NumberFormatException.
      _arity = Integer.valueOf(id.substring(sep + 1, id.length()));
      _id = id;
    }
    else throw new IllegalArgumentException("Invalid function id");
  }

  /**
   * @param serializedQname serialized QName, in {namespace}local form
   * @param arity number of arguments
   */
  public FunctionId(String serializedQname, int arity) {
    StringBuffer sb = new StringBuffer();
    sb.append(serializedQname);
    sb.append(_separator);
    sb.append(arity);
    
    // _id keeps serializedQname verbatim, so equality depends on its exact spelling.
    _id = sb.toString();
    _fid = parseQName(serializedQname);
    _arity = arity;
  }
  
  public String toString() {
    return _id;
  }

  public String id() {
    return _id;
  }

  public QName name() {
    return _fid;
  }

  public int arity() {
    return _arity;
  }

  /*
   * based on id
   */
  public int hashCode() {
    // Both hashCode and equals use only _id, so they stay consistent.
    return _id.hashCode();
  }

  public boolean equals(FunctionId fi) {
    return _id.equals(fi._id);
  }
  
  /*
   * based on id.
   */
  public boolean equals(Object o) {
    if(o == this) return true;

    if(o != null && o instanceof FunctionId)
      return(_id.equals(((FunctionId)o)._id));      

    return false;
  }

  private QName parseQName(String qn) {
    // The last '}' ends the namespace. Example: "{urn:x}f" gives namespace "urn:x" and local "f".
    // sep < 1 means no "{...}" prefix.
    int sep = qn.lastIndexOf(_qnsep_end);
    /* no namespace prefix present */
    if(sep < 1) return new QName(qn);
    String nsuri = qn.substring(1, sep);
    String local = qn.substring(sep + 1, qn.length());
    return new QName(nsuri, local);
  }
  
  private final String _id;
  private final QName _fid;
  private final int _arity;

  private static final char _separator = ':';
  
  /* 
   * {namespace}local delimiters of a serialized QName
   */
  private static final char _qnsep_end = '}';
  private static final char _qnsep_start = '{';
}
