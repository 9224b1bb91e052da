count(.)
