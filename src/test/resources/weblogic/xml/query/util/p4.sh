#!/bin/sh
# A stand-in p4 client answering the commands P4 runs, from a fixed depot history.
case "$*" in
  "sync -n")             echo "//depot/a.xq#3 - updating /w/a.xq"
                         echo "//depot/b.xq#1 - added as /w/b.xq" ;;
  "have //depot/a.xq")   echo "//depot/a.xq#1 - /w/a.xq" ;;
  "filelog //depot/a.xq") echo "//depot/a.xq"
                         echo "... #3 change 30 edit on 2004/01/03 by ann@c (text) 'fix'"
                         echo "... #2 change 20 edit on 2004/01/02 by bob@c (text) 'more'"
                         echo "... ... copy from //depot/c.xq#2"
                         echo "... #1 change 10 add on 2004/01/01 by ann@c (text) 'new'" ;;
  "filelog //depot/b.xq") echo "//depot/b.xq"
                         echo "... #1 change 40 add on 2004/01/04 by bob@c (text) 'new'" ;;
  "change -o 20"|"change -o 40") printf '# A change\nChange:\t%s\nUser:\tbob\n' "$3" ;;
  "change -o 30")        printf '# A change\nChange:\t30\nUser:\tann\n' ;;
  "user -o ann")         printf 'User:\tann\nEmail:\tann@example.com\n' ;;
  "user -o bob")         printf 'User:\tbob\nEmail:\tbob@example.com\n' ;;
  *)                     echo "unknown command: $*" >&2 ;;
esac
