fn-bea:get-plan(for $i in (1,2,3) where $i > 1 return <a>{$i}</a>)
