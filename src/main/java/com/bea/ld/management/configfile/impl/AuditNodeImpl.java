/*
 * Gives list-style access to the repeated AuditPropertyNode child elements of an XML element,
 * reading and changing them through the underlying store. Every method locks the object's monitor
 * and calls check_orphaned before touching the store, so calls that share that monitor run one at
 * a time. The index-based getter and setter throw IndexOutOfBoundsException when no child exists
 * at the index. The insert and add methods create a new child and return it for the caller to fill
 * in.
 */
package com.bea.ld.management.configfile.impl;

import com.bea.ld.management.configfile.AuditNode;
import com.bea.ld.management.configfile.AuditPropertyNode;
import com.bea.xbean.values.XmlComplexContentImpl;
import com.bea.xml.SchemaType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class AuditNodeImpl extends XmlComplexContentImpl implements AuditNode {
   /**
    * Namespace-qualified name matched by every store lookup in this class; changing it changes
    * which child elements the class sees.
    */
   private static final QName AUDITPROPERTYNODE$0 =
      new QName("http://www.bea.com/ld/management/configfile", "AuditPropertyNode");

   public AuditNodeImpl(SchemaType sType) {
      super(sType);
   }

   public AuditPropertyNode[] getAuditPropertyNodeArray() {
      synchronized (monitor()) {
         check_orphaned();

         // Collects every matching child and copies it into a typed array; with no children the
         // result is an empty array, not null.
         List targetList = new ArrayList();
         get_store().find_all_element_users(AUDITPROPERTYNODE$0, targetList);

         AuditPropertyNode[] result = new AuditPropertyNode[targetList.size()];
         targetList.toArray(result);

         return result;
      }
   }

   public AuditPropertyNode getAuditPropertyNodeArray(int i) {
      synchronized (monitor()) {
         check_orphaned();
         AuditPropertyNode target = null;
         target =
            (AuditPropertyNode)get_store().find_element_user(AUDITPROPERTYNODE$0,
                  i);

         // A null from the store means there is no child at index i, for example i = 3 when only
         // three children exist (valid 0 to 2), so it is reported as out of bounds.
         if (target == null) {
            throw new IndexOutOfBoundsException();
         }

         return target;
      }
   }

   public int sizeOfAuditPropertyNodeArray() {
      synchronized (monitor()) {
         check_orphaned();

         return get_store().count_elements(AUDITPROPERTYNODE$0);
      }
   }

   public void setAuditPropertyNodeArray(AuditPropertyNode[] AuditPropertyNodeArray) {
      synchronized (monitor()) {
         check_orphaned();
         // Replaces the whole sequence of these children with the given array through the
         // superclass helper.
         arraySetterHelper(AuditPropertyNodeArray, AUDITPROPERTYNODE$0);
      }
   }

   public void setAuditPropertyNodeArray(int i, AuditPropertyNode auditPropertyNode) {
      synchronized (monitor()) {
         check_orphaned();

         AuditPropertyNode target = null;
         target =
            (AuditPropertyNode)get_store().find_element_user(AUDITPROPERTYNODE$0,
                  i);

         if (target == null) {
            throw new IndexOutOfBoundsException();
         }

         // Sets the existing child at i from the argument rather than putting the passed object
         // into the list, so the child keeps its position.
         target.set(auditPropertyNode);
      }
   }

   public AuditPropertyNode insertNewAuditPropertyNode(int i) {
      synchronized (monitor()) {
         check_orphaned();

         AuditPropertyNode target = null;
         // Unlike the index getter, this call does not check the result for null.
         target =
            (AuditPropertyNode)get_store().insert_element_user(AUDITPROPERTYNODE$0,
                  i);

         return target;
      }
   }

   public AuditPropertyNode addNewAuditPropertyNode() {
      synchronized (monitor()) {
         check_orphaned();

         AuditPropertyNode target = null;
         target =
            (AuditPropertyNode)get_store().add_element_user(AUDITPROPERTYNODE$0);

         return target;
      }
   }

   public void removeAuditPropertyNode(int i) {
      synchronized (monitor()) {
         check_orphaned();
         // Removes the child at position i from the store.
         get_store().remove_element(AUDITPROPERTYNODE$0, i);
      }
   }
}
