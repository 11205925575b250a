package com.fol

/**
 * A named constant. Symbols are equal when they print the same.
 */
class Symbol(name: String) {
  def getName: String = name

  /** The printed form without variable types. */
  def toCoreString: String = name

  override def toString: String = name

  override def equals(o: Any): Boolean = o match {
    case s: Symbol => s.toString == toString
    case _ => false
  }

  override def hashCode: Int = toString.hashCode
}
