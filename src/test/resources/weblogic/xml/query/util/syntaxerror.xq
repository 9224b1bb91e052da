for $i in (1,2 return $i
