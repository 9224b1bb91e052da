define function f($a) { $a + 1 }
{-- titles --}
for $b in document("books.xml")//book
return <r>{xf:string($b/title)}, {f(1)}</r>
