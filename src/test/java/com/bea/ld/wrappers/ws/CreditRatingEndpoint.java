/*
 * Serves a SOAP endpoint over the JDK HttpServer so the tests can call a web service without a
 * network. The constructor binds the loopback address, registers answer under /creditRating and
 * starts serving. publishWsdl rewrites the bundled WSDL to the bound port, getLastRequest exposes
 * what answer saw last, and stop ends the server. answer parses each request, looks the customer
 * id up in the shared ratings map and writes either a response element or a Client fault.
 */
package com.bea.ld.wrappers.ws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

/**
 * The credit rating web service of the example application (ws/CreditRating.wsdl) for the tests:
 * a SOAP 1.1 endpoint on 127.0.0.1 at an ephemeral port. getCreditRating answers the rating of a
 * customer of the given table, and a Client fault for any other customer or operation.
 */
public final class CreditRatingEndpoint {

    /** Namespace of the service's messages. */
    public static final String NS = "urn:exampleapp:creditrating";

    private final HttpServer m_server;
    /**
     * Keys are compared with the text of the operation's first child, so they must be Strings;
     * values must be Integers or the cast in answer fails.
     */
    private final Map m_ratings;
    /**
     * Volatile because answer runs on the server's dispatcher thread while tests read the field
     * from their own thread.
     */
    private volatile SOAPElement m_lastRequest;

    /** Starts the endpoint; ratings maps customer ids (String) to ratings (Integer). */
    public CreditRatingEndpoint(Map ratings) throws IOException {
        m_ratings = ratings;
        // Port 0 lets the system choose a free port, which getAddress reads back; backlog 0 leaves
        // the queue length to the system default.
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        m_server.createContext("/creditRating", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        m_server.start();
    }

    /** The endpoint address. */
    public String getAddress() {
        return "http://127.0.0.1:" + m_server.getAddress().getPort() + "/creditRating";
    }

    /** The operation element of the body of the last request received, or null. */
    public SOAPElement getLastRequest() {
        return m_lastRequest;
    }

    /** Writes the service's WSDL, with its soap:address naming this endpoint, to the file. */
    public File publishWsdl(File file) throws IOException {
        InputStream in = getClass().getResourceAsStream("/ws/CreditRating.wsdl");
        String wsdl = new String(in.readAllBytes(), "UTF-8");
        in.close();
        file.getParentFile().mkdirs();
        // The bundled WSDL names port 0 as a placeholder; replacing that exact address with
        // getAddress points clients at the running server.
        Files.write(file.toPath(), wsdl.replace("http://127.0.0.1:0/creditRating", getAddress()).getBytes("UTF-8"));
        return file;
    }

    /** Stops listening. */
    public void stop() {
        m_server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            MimeHeaders headers = new MimeHeaders();
            // Copies every request header, each value separately, so the SAAJ factory can read the
            // content type when parsing the body.
            for (Iterator i = exchange.getRequestHeaders().entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                for (Iterator v = ((List) e.getValue()).iterator(); v.hasNext();)
                    headers.addHeader((String) e.getKey(), (String) v.next());
            }
            MessageFactory factory = MessageFactory.newInstance();
            SOAPMessage request = factory.createMessage(headers, exchange.getRequestBody());
            SOAPElement operation = firstElement(request.getSOAPBody());
            m_lastRequest = operation;
            // The operation's first element child is taken as the customer id; an empty body or
            // operation leaves rating null and leads to the fault.
            SOAPElement id = operation == null ? null : firstElement(operation);
            Integer rating = id == null ? null : (Integer) m_ratings.get(id.getValue());

            SOAPMessage response = factory.createMessage();
            SOAPBody body = response.getSOAPBody();
            // A non-null rating implies a non-null operation, so the name check after the or
            // cannot throw.
            if (rating == null || !"getCreditRating".equals(operation.getLocalName())) {
                status = 500;
                body.addFault(new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Client"),
                              "Unknown customer " + (id == null ? "" : id.getValue()));
            } else {
                SOAPElement result = body.addChildElement("getCreditRatingResponse", "cr", NS);
                result.addChildElement("customerId", "cr", NS).addTextNode(id.getValue());
                result.addChildElement("rating", "cr", NS).addTextNode(rating.toString());
            }
            response.writeTo(out);
        } catch (Exception e) {
            status = 500;
            // Any failure, including a parse error, discards whatever was already written and
            // answers 500 with the exception's text instead of SOAP.
            out.reset();
            out.write(String.valueOf(e).getBytes("UTF-8"));
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        // The body is buffered first so its exact length can be sent in the headers before the
        // body itself.
        exchange.sendResponseHeaders(status, out.size());
        OutputStream body = exchange.getResponseBody();
        out.writeTo(body);
        body.close();
    }

    private static SOAPElement firstElement(SOAPElement parent) {
        // Skips text and other non-element children, such as whitespace between tags.
        for (Iterator i = parent.getChildElements(); i.hasNext();) {
            Object child = i.next();
            if (child instanceof SOAPElement)
                return (SOAPElement) child;
        }
        return null;
    }
}
