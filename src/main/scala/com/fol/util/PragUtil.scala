package com.fol.util

import com.fol.{Symbol, Term, Variable}
import scala.collection.JavaConverters._

object PragUtil {
  /**
   * Unifies a and b. Variables on either side bind, consistently across the terms.
   * @return the bindings (empty when a and b are equal without variables), or null when they do
   *         not unify
   */
  def getTermBindings(a: Symbol, b: Symbol): java.util.Map[Variable, Symbol] = {
    val bindings = new java.util.HashMap[Variable, Symbol]()
    if (unify(a, b, bindings)) bindings else null
  }

  private def resolve(s: Symbol, bindings: java.util.Map[Variable, Symbol]): Symbol = s match {
    case v: Variable if bindings.containsKey(v) => resolve(bindings.get(v), bindings)
    case _ => s
  }

  private def unify(x: Symbol, y: Symbol, bindings: java.util.Map[Variable, Symbol]): Boolean =
    (resolve(x, bindings), resolve(y, bindings)) match {
      case (a, b) if a == b => true
      case (v: Variable, b) => bindings.put(v, b); true
      case (a, v: Variable) => bindings.put(v, a); true
      case (a: Term, b: Term) =>
        a.getName == b.getName && a.getArgs.size == b.getArgs.size &&
          a.getArgs.asScala.zip(b.getArgs.asScala).forall { case (p, q) => unify(p, q, bindings) }
      case _ => false
    }
}
