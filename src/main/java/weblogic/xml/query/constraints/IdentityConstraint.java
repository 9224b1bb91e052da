package weblogic.xml.query.constraints;

import java.util.List;
import java.util.Set;

import weblogic.xml.query.tokens.QNameToken;

/**
 * <code>IdentityConstraint</code> is specified by a target type name,
 * a selector path and a set of key fields.
 */
public class IdentityConstraint {
	private QNameToken targetTypeName;
	private List selector;
	private Set fields;
	
	public IdentityConstraint(QNameToken targetTypeName, List selector, Set fields) {
		this.targetTypeName = targetTypeName;
		this.selector = selector;
		this.fields = fields;
	}
	
	public List getSelector() {
		return selector;
	}
	
	public Set getFields() {
		return fields;
	}
	
	public int hashCode() {
		return targetTypeName.hashCode()+selector.hashCode()+fields.hashCode();
	}
	
	public boolean equals(Object o) {
		if (o instanceof IdentityConstraint && o != null) {
			IdentityConstraint other = (IdentityConstraint)o;
			if (selector.equals(other.selector) && fields.equals(other.fields) && targetTypeName.equals(other.targetTypeName)) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	public String toString() {
		return "KEY TYPE: "+targetTypeName+"\nSELECTOR: " + selector + "\nFIELDS: " + fields;
	}

	public static class PathStep {
		public static final char CHILD_AXIS = '\u0000'; 
		public static final char ATTRIBUTE_AXIS = '\u0001';

		private char axis;
		private QNameToken nameTest;
		
		public PathStep(char axis, QNameToken nameTest) {
			if (nameTest == null) {
				throw new IllegalArgumentException("nameTest cannot be null!");
			}
			this.axis = axis;
			this.nameTest = nameTest;
		}
		
		public char getAxis() {
			return axis;
		}
		
		public QNameToken getNameTest() {
			return nameTest;
		}
		
		public int hashCode() {
			return nameTest.hashCode()+axis;
		}
		
		public boolean equals(Object o) {
			if (o instanceof PathStep && o != null) {
				PathStep other = (PathStep)o;
				if (axis == other.axis && nameTest.equals(other.nameTest)) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
		
		public String toString() {
			return "AXIS: " + (axis == 0 ? "CHILD" : "ATTRIBUTE")+
			" NAME_TEST: "+nameTest;
		}
	}
}
