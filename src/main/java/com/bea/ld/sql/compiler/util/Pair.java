package com.bea.ld.sql.compiler.util;

/**
 * A generic Pair type
 */
public class Pair {

   private Object m_o1;
   private Object m_o2;


  /**
    * Creates a Pair(o1, o2)
    * @param o1 
    * @param o2 
    */
  public Pair(Object o1, Object o2){
    m_o1 = o1;
    m_o2 = o2;
  }


   /**
    * Equal only to an object of exactly the same class whose two slots are equal in order; a null
    * slot matches only null. Comparing classes instead of using instanceof keeps a subclass
    * instance from equaling a plain Pair.
    */
   public boolean equals(Object p) {

     if (p == this)
       return true;

     if (p == null || p.getClass() != getClass())
       return false;

     Pair pp = (Pair)p;

     return ((this.m_o1==null) ? pp.m_o1==null : this.m_o1.equals(pp.m_o1)) &&
            ((this.m_o2==null) ? pp.m_o2==null : this.m_o2.equals(pp.m_o2));
   }

   /**
    * Returns the first object of the pair
    * @return object
    */
   final public Object first() {
     return m_o1;
   }

   /**
    * The sum ignores order, so {a,b} and {b,a} hash alike though they are unequal. Null slots add
    * nothing, so {null,null} hashes to 1.
    */
   public int hashCode() {
     int i = 1;
     if(m_o1 != null)
       i += m_o1.hashCode();
     if(m_o2 != null)
       i += m_o2.hashCode();
     return i;
   }

   /**
    * Returns the second object of the pair
    * @return Object
    */
   final public Object second() {
     return m_o2;
   }

   /**
    * Changing either slot changes equals and hashCode, so a Pair already used as a hash key must
    * not be mutated.
    */
   public void setFirst(Object o1) {
     m_o1 = o1;
   }

   public void setSecond(Object o2) {
     m_o2 = o2;
   }

   final public  String toString() {

     String s1 = (m_o1 != null)? m_o1.toString():"null";

     String s2 = (m_o2 != null)? m_o2.toString():"null";


     StringBuffer sb = new StringBuffer();
     sb.append('{').append(s1).append(',').append(s2).append('}');
     return sb.toString();
   }
}
