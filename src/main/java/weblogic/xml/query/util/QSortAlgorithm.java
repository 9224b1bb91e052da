package weblogic.xml.query.util;

import java.util.EmptyStackException;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * In-place quicksort helpers that order an Object array with an XQRLComparator.
 */
public class QSortAlgorithm
{
  static final void swap( Object[] a, int i, int j)
  {
    Object tmp = a[i];
    a[i] = a[j];
    a[j] = tmp;
  }

  /**
    * The three-partition quick sort algorithm with middle element pivot
    * selection and special handling of elements equal to the pivot.
    * Non-recursive.
    *
    * @param a the array to be sorted
    * @param l the left index
    * @param r the right index in the array
    * @param c the comparator
    */
  static final void nrQuickSort3( Object[] a, int l, int r, XQRLComparator c) throws XQueryException
  {
    //
    // Parameters for quicksort algorithm
    //
    int qsortThreshold = 7;

    /**
      * Fixed-size stack of pending subrange bounds.
      */
    class Stack
    {
      private int[] stack;
      private int tos;

      Stack()
      {
        // The stack holds 64 ints, or 32 pending ranges. As the smaller range is always sorted
        // first, that suffices for any array length.
        stack = new int[64];
        tos = 0;
      }

      void push( int v)
      {
        stack[tos++] = v;
      }

      int pop() throws EmptyStackException
      {
        if( tos == 0) throw new EmptyStackException();
        return stack[--tos];
      }

      boolean empty()
      {
        return tos == 0;
      }
    }
    Stack stack = new Stack();

    int i, j;
    int p, q;
    Object v;

    if( r <= l) return;

    // r is pushed before l so that the first pop yields l.
    stack.push( r);
    stack.push( l);

    while( !stack.empty())
    {
      l = stack.pop();
      r = stack.pop();

     // A range of at most 7 elements (r - l <= 6) is insertion-sorted instead of partitioned.
     if( r - l < qsortThreshold)
     {
       for( i = l; i < r + 1; i++)
       {
         // this is basically an insertion sort
         for( j = i; j > l && c.compare( a[j - 1], a[j]) > 0; j--)
         {
           swap(a, j, j - 1);
         }
       }
       continue;
     }

     // The middle element becomes the pivot at r. For example, l=0 and r=10 moves index 5 to 10.
     swap(a, (r + l) / 2,  r);

     // p and q mark runs of elements equal to the pivot, gathered at the left and right ends while
     // partitioning.
     i = l - 1;
     j = r;
     p = l - 1;
     q = r;
     v = a[r]; // == (r+l)/2

     for( ; ; )
     {
       while( c.compare( a[++i], v) < 0);
       // The upward scan of i is bounded by the pivot at a[r], so the comparator must return 0
       // when comparing an element with itself.
       while( c.compare( a[--j], v) > 0)
       {
         // Stop at the left bound to prevent array out of bounds.
         if( j == l) break;
       }
       if( i >= j) break;

       swap( a, i, j);

       // Elements equal to the pivot are moved to the end runs so they can be excluded from both
       // subranges.
       if( c.compare( a[i], v) == 0) swap( a, ++p, i);
       if( c.compare( v,  a[j]) == 0) swap( a, j, --q);
     }
     // put the partitioning element itself into its correct place
     // in the array; it is larger than the elements to its left, and
     // smaller than the elements to its right.
     swap( a, i, r);

     // The equal runs are swapped in beside the pivot. j then ends the smaller-than part and i
     // starts the greater-than part.
     j = i - 1;
     i++;

     for( int k = l; k < p; k++, j--) swap( a, k, j);
     for( int k = r-1; k > q; k--, i++) swap( a, i, k);

     // the elements on either side of the partition element are
     // still to be sorted. The larger range is pushed first, so the smaller one is sorted first
     // and at most about log2(n) ranges are pending.
     if( j > l && j - l >= r - i)
     {
       // Only ranges with two or more elements are pushed, and they never include elements equal
       // to the pivot.
       stack.push( j);
       stack.push( l);
     }
     if( r > i)
     {
       stack.push( r);
       stack.push( i);
     }
     if( j > l && j - l < r - i)
     {
       stack.push( j);
       stack.push( l);
     }
    }
    stack = null;
    return;
  }

  /**
    * The three-partition quick sort algorithm with middle element pivot
    * selection and special handling of elements equal to the pivot.
    * RECURSIVE.
    *
    * @param a the array to be sorted
    * @param l the left index
    * @param r the right index in the array
    * @param c the comparator
    */
  static final void quickSort3( Object[] a, int l, int r, XQRLComparator c) throws XQueryException
  {
    //
    // Parameters for quicksort algorithm
    //
    int qsortThreshold = 7;

    //
    // Implement qsort3
    //

    int i, j;
    int p, q;
    Object v;

    if( r - l < qsortThreshold)
    {
      for( i = l; i < r + 1; i++)
      {
        // this is basically an insertion sort
        for( j = i; j > l && c.compare( a[j - 1], a[j]) > 0; j--)
        {
          swap(a, j, j - 1);
        }
      }
      return;
    }

    // p starts one before l and q at r, so both equal-element runs start empty.
    i = p = l - 1;
    j = r;
    q = r;
    swap(a, (r + l) / 2, r);
    v = a[r];

    if (r <= l)
    {
      return;
    }

    for( ; ; )
    {
      while( c.compare( a[++i], v) < 0);
      while( c.compare( v,  a[--j]) < 0 && j != l);
      if( i >= j) break;

      swap( a, i, j);

      if( c.compare( a[i], v) == 0) swap( a, ++p, i);
      if( c.compare( v,  a[j]) == 0) swap( a, j, --q);
    }
    // put the partitioning element itself into its correct place
    // in the array; it is larger than the elements to its left, and
    // smaller than the elements to its right.
    swap( a, i, r);

    j = i - 1;
    i++;

    for( int k = l; k < p; k++, j--) swap( a, k, j);
    for( int k = r-1; k > q; k--, i++) swap( a, i, k);

    // the elements on either side of the partition element are
    // sorted recursively
    quickSort3 (a, l, j, c);
    quickSort3 (a, i, r, c);
  }

  /**
    * Sort the Object array by nrQuickSort3
    * @param a the object array
    * @param off the index of the leftmost element
    * @param len one past the index of the rightmost element
    * @param c the comparator
    */
  public static void sort( Object[] a, int off, int len, XQRLComparator c) throws XQueryException
  {
    // len is an exclusive end index, not a count. For example, sort(a, 2, 5, c) orders a[2]
    // through a[4]. If len <= off + 1, nothing is done.
    nrQuickSort3( a, off, len-1, c);
  }

}
