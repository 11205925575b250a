package com.util.scala

object BetterIterables {
  implicit class Crossable[A](xs: Iterable[A]) {
    /** Every pair of an element of xs with an element of ys. */
    def cross[B](ys: Iterable[B]): Seq[(A, B)] = for (x <- xs.toSeq; y <- ys.toSeq) yield (x, y)
  }
}
