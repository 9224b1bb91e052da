declare variable $x external;
for $i in $x return <a>{$i * 2}</a>
