package com.util

import com.fol.{Predicate, Symbol, Variable}

object Util {
  /**
   * Parses name(arg, ...): compound arguments become Predicates, names starting upper-case or
   * with _ become Variables (X:type when typed), other names Symbols. A bare name gives a
   * Predicate with no arguments.
   */
  def createPredicate(s: String): Predicate = createSymbol(s) match {
    case p: Predicate => p
    case sym => new Predicate(sym.getName)
  }

  def createPredVars(s: String): Predicate = createPredicate(s)

  /** Parses one argument. */
  def createSymbol(s: String): Symbol = {
    val str = s.trim
    val open = str.indexOf('(')
    if (open < 0) {
      str.split(":", 2) match {
        case Array(n, t) if isVariable(n) => new Variable(n.trim, t.trim)
        case _ if isVariable(str) => new Variable(str)
        case _ => new Symbol(str)
      }
    } else {
      val inner = str.substring(open + 1, str.lastIndexOf(')'))
      new Predicate(str.substring(0, open).trim, splitArgs(inner).map(createSymbol): _*)
    }
  }

  private def isVariable(n: String) = n.nonEmpty && (n.head.isUpper || n.head == '_')

  /** Splits on the commas that are not nested in parentheses. */
  private def splitArgs(s: String): List[String] = {
    var depth = 0
    var start = 0
    var parts = List[String]()
    for (i <- s.indices) s(i) match {
      case '(' => depth += 1
      case ')' => depth -= 1
      case ',' if depth == 0 => parts :+= s.substring(start, i); start = i + 1
      case _ =>
    }
    if (s.trim.isEmpty) parts else parts :+ s.substring(start)
  }
}
