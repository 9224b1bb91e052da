/*
 * Writes an XML file describing every registered audit property, nested inside AuditGroup elements
 * that follow each property's group path. The output name comes from the audit.console.filename
 * system property, falling back to AuditStructure.xml when it is unset or empty. Descriptors are
 * read in list order. When the group changes between neighbours, main closes and opens only the
 * levels that differ, and writeproperty emits each property body.
 */
package com.bea.ld.server.audit;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import weblogic.xml.query.audit.AuditGroup;
import weblogic.xml.query.audit.AuditProperties;
import weblogic.xml.query.audit.AuditPropertiesList;
import weblogic.xml.query.audit.AuditPropertyDescriptor;

public class makeList {
    public static void main (String[] argvs) {
        try {
            BufferedWriter out;
            String fname = System.getProperty("audit.console.filename");
            if(fname == null || fname.length() ==0) fname = "AuditStructure.xml";

            out = new BufferedWriter(new FileWriter(fname));
            // Instantiated for their registration side effects on the descriptor list
            new AuditProperties();
            new DSPAuditProperties();

            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> \n<AuditStructure "
                      + "xmlns=\"http://www.bea.com/ld/management/configfile\" "
                      + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                      + "xsi:SchemaLocation=\"AuditStructureDeclaration.xsd\">\n");

            // At least one descriptor is required, because list[0] is read before the loop.
            AuditPropertyDescriptor[] list = AuditPropertiesList.getDescriptors();
            // c holds the group whose path elements are currently open in the output.
            AuditGroup c = list[0].getGroup();
            String[] first = (list[0].getGroup()).getNameArray();
            int k;
            for(k=0; k<first.length; k++) {
                out.write("<AuditGroup name=\"" + first[k] + "\">\n");
            }
            writeproperty(list[0], out);
            for(int i=1; i<list.length; i++) {
                if(c.compareTo(list[i].getGroup()) != 0) {
                    AuditGroup n = list[i].getGroup();
                    String[] copen = c.getNameArray();
                    String[] nopen = n.getNameArray();
                    int j;
                    // Close groups until the common ancestor of the current and next group
                    for(j=copen.length-1; j>=0; j--) {
                        if(j>=nopen.length-1) { out.write("</AuditGroup>\n"); continue; }
                        if(copen[j].equals(nopen[j])) break;
                        out.write("</AuditGroup>\n");
                    }
                    for(k=j+1; k<nopen.length; k++) {
                        out.write("<AuditGroup name=\"" + nopen[k] + "\">\n");
                    }
                    writeproperty(list[i], out);
                    c = n;
                }
                else {
                    writeproperty(list[i], out);
                }
            }
            // Closes every level of the last group's path so the nesting balances before the root
            // is closed.
            for(int u=0; u<c.getNameArray().length; u++) {
                out.write("</AuditGroup>\n");
            }

            out.write("</AuditStructure>");
            out.close();
        }
        catch(IOException e) {
            // Any write failure ends the process with status 1 and no message.
            System.exit(1);
        }
    } // end method main

    private static void writeproperty(AuditPropertyDescriptor apd, BufferedWriter out)
        throws IOException {
        out.write("<AuditProperty name=\"" + apd.getPropertyName() + "\" ");
        // The uid is the descriptor name with each '/' turned into '_', so "a/b" becomes "a_b".
        out.write("uid=\"" + apd.getName().replaceAll("/", "_") + "\">\n");
        out.write("<Description>" + apd.getDescription() + "</Description>\n");
        out.write("<IntrinsicSeverity>" + apd.getIntrinsicSeverity().toString() +
                  "</IntrinsicSeverity>\n");
        // isAudited always defaults to DEFAULT, while mayBeReturned takes the descriptor's own
        // default.
        out.write("<Defaults>\n<Parameter><name>isAudited</name><value>DEFAULT</value>" +
                  "</Parameter>");
        out.write("\n<Parameter><name>mayBeReturned</name><value>" +
                  apd.getDefaultReturnable() + "</value></Parameter>\n</Defaults>");
        out.write("</AuditProperty>\n");
    } // end method writeproperty
}
