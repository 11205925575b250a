/*
 * Holds two values of any types as immutable fields car and cdr.
 */
package com

class Pair[A, B](val car: A, val cdr: B)
