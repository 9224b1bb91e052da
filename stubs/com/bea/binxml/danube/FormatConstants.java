// Stand-in for the binary XML ("danube") format of the application server's com.bea.binxml library:
// the header that marks a binary XML stream and the token kind codes that TokenByteWriter writes and
// TokenByteReader.nextToken returns (the codes weblogic.xml.query.streams.Materializer switches on).
package com.bea.binxml.danube;

public interface FormatConstants {

    /** The bytes every binary XML stream starts with. */
    byte[] HEADER_BYTES = {(byte)0xB1, 'B', 'X', 'M', 'L', 1};

    int BEGIN_ELEMENT = 1;
    int BEGIN_ATTRIBUTE = 2;
    int BEGIN_DOCUMENT = 3;
    int END_ELEMENT = 4;
    int END_ATTRIBUTE = 5;
    int END_DOCUMENT = 6;
    int COMMENT = 7;
    int NAMESPACE = 8;
    int PROCESSING_INSTRUCTION = 9;
    int TEXT = 10;
    int QNAME = 11;

    // atomic values held as serialized data: BASE64 ... ANY_URI
    int BASE64 = 12;
    int BOOLEAN = 13;
    int DECIMAL = 14;
    int DOUBLE = 15;
    int FLOAT = 16;
    int HEX_BINARY = 17;
    int INTEGER = 18;
    int UNTYPED_ATOMIC = 19;
    int STRING = 20;
    int ANY_URI = 21;

    // date, time and duration values held as seven ints and an optional timezone: DATE ... TIME
    int DATE = 22;
    int DATE_TIME = 23;
    int DURATION = 24;
    int GDAY = 25;
    int GMONTH = 26;
    int GMONTH_DAY = 27;
    int GYEAR = 28;
    int GYEAR_MONTH = 29;
    int TIME = 30;

    int IDENTIFIER = 40;
    int BEGIN_STREAM_TUPLE = 41;
    int BEGIN_ARRAY_TUPLE = 42;
    int BEGIN_BUFFER_TUPLE = 43;
    int TUPLE_FIELD_SEPARATOR = 44;
    int END_TUPLE = 45;

    /** The last token of a stream. */
    int END = 62;
}
