/*
 * Reads and writes two optional single child elements of an XML element through the underlying
 * store: isAudited, which holds an AuditLevelType enumeration, and mayBeReturned, which holds a
 * boolean. Each property has a plain getter and setter that work on the Java value, and an
 * x-prefixed pair that works on the typed XML object. Getters look only at the first matching
 * child (index 0). Setters reuse that child, or add one when it is absent, so repeated sets never
 * create duplicates. Every method locks the object's monitor and calls check_orphaned first.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditLevelType;
import com.bea.ld.management.configfile.AuditPropertyConfigurationType;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;
import com.bea.xml.SimpleValue;
import com.bea.xml.XmlBoolean;

import javax.xml.namespace.QName;

public class AuditPropertyConfigurationTypeImpl
   extends XmlComplexContentImpl
   implements AuditPropertyConfigurationType {


   /**
    * Child element names for the two properties; every lookup and add below keys on these.
    */
   private static final QName ISAUDITED$0 =
      new QName("http://www.bea.com/ld/management/configfile", "isAudited");
   private static final QName MAYBERETURNED$2 =
      new QName("http://www.bea.com/ld/management/configfile", "mayBeReturned");

   public AuditPropertyConfigurationTypeImpl(SchemaType sType) {
      super(sType);
   }

   public AuditLevelType.Enum getIsAudited() {
      synchronized (monitor()) {
         check_orphaned();

         SimpleValue target = null;
         target =
            (SimpleValue)get_store().find_element_user(ISAUDITED$0, 0);

         // A missing isAudited element yields null, so callers must handle the unset case
         // separately from any enum value.
         if (target == null) {
            return null;
         }

         // The store returns a generic enum value, which is cast to the AuditLevelType enum here.
         return (AuditLevelType.Enum)target.getEnumValue();
      }
   }

   public AuditLevelType xgetIsAudited() {
      synchronized (monitor()) {
         check_orphaned();
         AuditLevelType target = null;
         target =
            (AuditLevelType)get_store().find_element_user(ISAUDITED$0, 0);

         // Returns null when the element is absent; only the setters create it.
         return target;
      }
   }

   public void setIsAudited(AuditLevelType.Enum isAudited) {
      synchronized (monitor()) {
         check_orphaned();

         SimpleValue target = null;
         target =
            (SimpleValue)get_store().find_element_user(ISAUDITED$0, 0);

         // The first set on an element without isAudited appends the child; later sets overwrite
         // that same child.
         if (target == null) {
            target =
               (SimpleValue)get_store().add_element_user(ISAUDITED$0);
         }

         target.setEnumValue(isAudited);
      }
   }

   public void xsetIsAudited(AuditLevelType isAudited) {
      synchronized (monitor()) {
         check_orphaned();

         AuditLevelType target = null;
         target =
            (AuditLevelType)get_store().find_element_user(ISAUDITED$0, 0);

         if (target == null) {
            target =
               (AuditLevelType)get_store().add_element_user(ISAUDITED$0);
         }

         target.set(isAudited);
      }
   }

   public boolean getMayBeReturned() {
      synchronized (monitor()) {
         check_orphaned();

         SimpleValue target = null;

         target =
            (SimpleValue)get_store().find_element_user(MAYBERETURNED$2, 0);

         // An absent mayBeReturned reads as false, so here a missing element and an explicit false
         // look the same; xgetMayBeReturned returns null in the missing case and can tell them
         // apart.
         if (target == null) {
            return false;
         }

         return target.getBooleanValue();
      }
   }

   public XmlBoolean xgetMayBeReturned() {
      synchronized (monitor()) {
         check_orphaned();

         XmlBoolean target = null;

         target = (XmlBoolean)get_store().find_element_user(MAYBERETURNED$2,
               0);

         // Null when mayBeReturned is absent.
         return target;
      }
   }

   public void setMayBeReturned(boolean mayBeReturned) {
      synchronized (monitor()) {
         check_orphaned();

         SimpleValue target = null;

         target =
            (SimpleValue)get_store().find_element_user(MAYBERETURNED$2, 0);

         if (target == null) {
            target =
               (SimpleValue)get_store().add_element_user(MAYBERETURNED$2);
         }

         // Writes the primitive as the boolean content of the existing or newly added child.
         target.setBooleanValue(mayBeReturned);
      }
   }

   public void xsetMayBeReturned(XmlBoolean mayBeReturned) {
      synchronized (monitor()) {
         check_orphaned();

         XmlBoolean target = null;

         target = (XmlBoolean)get_store().find_element_user(MAYBERETURNED$2,
               0);

         if (target == null) {
            target =
               (XmlBoolean)get_store().add_element_user(MAYBERETURNED$2);
         }

         // Sets the child, existing or newly added, from the given XmlBoolean.
         target.set(mayBeReturned);
      }
   }
}
