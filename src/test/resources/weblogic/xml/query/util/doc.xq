let $uri := "src/test/resources/weblogic/xml/query/parsers/sample.xml"
return (count(fn:doc($uri)//*), count(fn:document($uri)//*))
